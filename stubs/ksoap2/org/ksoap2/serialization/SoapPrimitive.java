/*
 * Stand-in for the ksoap2 library, which Maven Central does not serve: only what GTServicioWEB
 * and Gtksoap2 call. A simple value of a reply; toString() gives its text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

	public final String namespace;
	public final String name;
	private final String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
