// Stand-in for Google's UMP consent SDK, which is not served.
package com.google.android.ump;

/** Stand-in for UMP's ConsentRequestParameters (UMP consent SDK, not served); the stand-in needs nothing from them. */
public class ConsentRequestParameters {
    ConsentRequestParameters() {
    }

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
