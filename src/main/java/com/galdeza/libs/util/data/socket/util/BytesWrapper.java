/*
 * Wraps a byte array so that equals and hashCode follow its contents rather than its identity,
 * which lets arrays act as keys in hash maps and sets. The array is stored as given, so changing
 * it after wrapping changes the hash.
 */
package com.galdeza.libs.util.data.socket.util;

import java.util.Arrays;

public class BytesWrapper {

	final BytesWrapper self = this;

	private final byte[] bytes;

	public BytesWrapper(final byte[] bytes) {
		if(bytes == null)
			throw new NullPointerException();
		this.bytes = bytes;
	}

	public boolean equalsBytes(byte[] otherBytes) {
		return Arrays.equals(getBytes(), otherBytes);
	}

	public byte[] getBytes() {
		return this.bytes;
	}

	@Override
	public boolean equals(final Object object) {
		if(!(object instanceof BytesWrapper))
			return false;
		BytesWrapper otherBytesWrapper = (BytesWrapper) object;
		return equalsBytes(otherBytesWrapper.getBytes());
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(getBytes());
	}

}
