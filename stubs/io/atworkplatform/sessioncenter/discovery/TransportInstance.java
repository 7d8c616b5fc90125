// Stand-in for session-center discovery's transport instance.
package io.atworkplatform.sessioncenter.discovery;

public record TransportInstance(String protocol, String host, int port) {
}
