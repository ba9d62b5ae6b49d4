package com.elredor.generalStore.model;

/**
 * Thrown by {@link IModelBridge} operations that fail.
 */
public class GModelBridgeException extends Exception {

    public GModelBridgeException(String message) {
        super(message);
    }

    public GModelBridgeException(String message, Throwable cause) {
        super(message, cause);
    }
}
