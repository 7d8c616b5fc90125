// Stand-in for the user center's record of a bound device.
package io.atworkplatform.usercenter.api;

public record DeviceRecord(DeviceBindRequest device, String deviceSecret) {
}
