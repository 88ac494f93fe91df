/*
 * Subtype of UnknownEntryException that only passes its message to the superclass.
 */
package app.di;

import error.UnknownEntryException;

public final class MessageError extends UnknownEntryException {
    public MessageError(String message) {
        super(message);
    }
}
