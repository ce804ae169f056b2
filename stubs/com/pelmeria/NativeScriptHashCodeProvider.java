// Stand-in for the pelmeria runtime's interface of bound objects (engine, not served).
package com.pelmeria;

public interface NativeScriptHashCodeProvider {
    boolean equals__super(Object other);

    int hashCode__super();
}
