// Stand-in for the token center's token look-up request.
package io.atworkplatform.tokencenter.api;

public record TokenGetRequest(String accessKey) {
}
