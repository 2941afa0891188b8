/*
 * An empty serializable type that declares no fields or methods.
 */
package com.Player.web.response;

import java.io.Serializable;

public class DevicePayments implements Serializable {
}
