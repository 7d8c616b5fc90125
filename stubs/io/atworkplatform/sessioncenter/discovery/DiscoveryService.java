// Stand-in for session-center discovery: picks one of a fixed list of transport instances.
package io.atworkplatform.sessioncenter.discovery;

import java.util.List;
import java.util.Optional;

public class DiscoveryService {

    private final List<TransportInstance> instances;

    public DiscoveryService(List<TransportInstance> instances) {
        this.instances = List.copyOf(instances);
    }

    /**
     * The instance for a client endpoint, picked by its hash so that the same endpoint always gets
     * the same instance; empty when there is none.
     */
    public Optional<TransportInstance> lookup(String clientEndpoint) {
        if (instances.isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(instances.get(Math.floorMod(clientEndpoint.hashCode(), instances.size())));
    }
}
