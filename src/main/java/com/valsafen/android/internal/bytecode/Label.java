package com.valsafen.android.internal.bytecode;

import com.valsafen.android.internal.bytecode.ForwardReference;

import java.util.ArrayList;

/**
 * A symbolic reference to an instruction offset.
 *
 */
public class Label {

	/**
	 * Set by resolve(); while it is clear, getOffset() throws and equals() is always false.
	 */
	public final static int FLAG_RESOLVED = 2;

	public static int nextIndex = 1;

	public Object data;

	/**
	 * Label flags
	 */
	public int flags;
	
	/**
	 * Line in source code where label is located
	 */
	public int line = 0;
	
	/**
	 * Offset in bytecode instructions where label is located
	 */
	public int offset = 0;

	/**
	 * The forward references to this label.
	 */
	public ArrayList<ForwardReference> forwardReferences = new ArrayList<ForwardReference>();

	/**
	 * Sequence number of this label.
	 */
	public final int index;

	/**
	 * Constructor
	 */
	public Label() {
		// The mask keeps the index non-negative even after nextIndex wraps past Integer.MAX_VALUE.
		index = nextIndex++ & 0x7FFFFFFF;
	}

	public int getLine() {
		return line;
	}

	/**
	 * Retrieve label offset in bytecode instructions
	 */
	public int getOffset() {
		// Reading an offset before resolve() is an error rather than returning the default 0.
		if ((flags & FLAG_RESOLVED) == 0)
			throw new IllegalStateException("Label offset position has not been resolved yet");
		return offset;
	}

	/**
	 * Get list of forward references
	 *
	 * @return The forward references to this label.
	 */
	public ArrayList<ForwardReference> getForwardReferences() {
		return forwardReferences;
	}

	/**
	 * Check whether label has been resolved or not
	 * 
	 * @return Whether label has been resolved or not
	 */
	public boolean isResolved() {
		return (flags & FLAG_RESOLVED) != 0;
	}


	@Override
	public boolean equals(final Object o) {
		if (o instanceof Label) {
			Label l = (Label) o;
			// Two labels are equal only when both are resolved at the same offset; an unresolved
			// label is not even equal to itself.
			if ((flags & FLAG_RESOLVED) > 0 && (l.flags & FLAG_RESOLVED) > 0 && offset == l.offset) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes by offset so that resolved labels equal by offset land in the same bucket; it
		// changes when resolve() runs, so labels should not sit in hash collections across
		// resolution.
		return offset;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(76 + index);
		if ((flags & FLAG_RESOLVED) > 0) {
			sb.append(" (offset 0x" + Integer.toHexString(offset) + ", line " + line + ")");
		}
		return sb.toString();
	}

	/**
	 * Set the source line of this label.
	 *
	 * @param line The line of the label.
	 */
	public void setLine(final int line) {
		this.line = line;
	}

	/**
	 * Set the label offset value and mark the label as resolved.
	 *
	 * @param offset The offset value to resolve.
	 */
	public void resolve(final int offset) {
		// Resolving again overwrites the offset; the flag stays set.
		this.offset = offset;
		this.flags |= FLAG_RESOLVED;
	}

	/**
	 * Add a forward reference to this label.
	 *
	 * @param forwardReference The forward reference to add.
	 */
	public void addForwardReference(final ForwardReference forwardReference) {
		forwardReferences.add(forwardReference);
	}
}
