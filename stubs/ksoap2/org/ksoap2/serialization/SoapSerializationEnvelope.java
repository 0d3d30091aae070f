/*
 * Stand-in for the ksoap2 library, which Maven Central does not serve: only what GTServicioWEB
 * and Gtksoap2 call. The envelope of a call: the request object out, the result back.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** The parameters go in the method's own namespace, as a .NET service expects. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first result value of the reply, a SoapPrimitive; null before a call. */
	public Object getResponse() {
		return bodyIn;
	}
}
