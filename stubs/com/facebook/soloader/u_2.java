// Stand-in for SoLoader's SoLoaderULError: a link error with SoLoader's explanation.
package com.facebook.soloader;

public final class u_2 extends UnsatisfiedLinkError {
    public u_2(String message, UnsatisfiedLinkError cause) {
        super(message);
        initCause(cause);
    }
}
