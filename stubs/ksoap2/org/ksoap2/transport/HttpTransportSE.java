/*
 * Stand-in for the ksoap2 library, which Maven Central does not serve: only what GTServicioWEB
 * and Gtksoap2 call. Sends a SOAP 1.1 request by HTTP POST and reads the first result value of
 * the reply; a SOAP fault or an HTTP error is thrown as an IOException.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HttpTransportSE {

	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final String url;
	private final int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		SoapObject peticion = (SoapObject) envelope.bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"").append(SOAP_ENV).append("\"><soap:Body>");
		// Parameters always take the method's namespace here, whatever dotNet says; ksoap2 does
		// this only when dotNet is true.
		xml.append('<').append(peticion.name).append(" xmlns=\"").append(peticion.namespace).append("\">");
		for (String[] propiedad : peticion.properties) {
			xml.append('<').append(propiedad[0]).append('>');
			if (propiedad[1] != null) {
				xml.append(propiedad[1].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			}
			xml.append("</").append(propiedad[0]).append('>');
		}
		xml.append("</").append(peticion.name).append("></soap:Body></soap:Envelope>");

		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setConnectTimeout(timeout);
			con.setReadTimeout(timeout);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			con.setRequestProperty("SOAPAction", soapAction);
			try (OutputStream out = con.getOutputStream()) {
				out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
			}
			int codigo = con.getResponseCode();
			InputStream in = codigo >= 400 ? con.getErrorStream() : con.getInputStream();
			byte[] respuesta = in == null ? new byte[0] : leer(in);
			Element cuerpo = respuesta.length == 0 ? null : cuerpo(respuesta);
			Element resultado = cuerpo == null ? null : primerHijo(cuerpo);
			// A fault comes out as a plain IOException holding the faultstring, where ksoap2
			// throws SoapFault, an IOException subclass.
			if (resultado != null && "Fault".equals(resultado.getLocalName())) {
				Node texto = resultado.getElementsByTagName("faultstring").item(0);
				throw new IOException("SOAP fault: " + (texto == null ? "" : texto.getTextContent()));
			}
			if (codigo >= 400 || resultado == null) {
				throw new IOException("HTTP " + codigo + " " + con.getResponseMessage());
			}
			Element valor = primerHijo(resultado);
			// bodyIn holds the first result value itself; in ksoap2 it holds the parsed response
			// object, and getResponse picks its first property.
			envelope.bodyIn = valor == null
					? new SoapPrimitive(resultado.getNamespaceURI(), resultado.getLocalName(), resultado.getTextContent())
					: new SoapPrimitive(valor.getNamespaceURI(), valor.getLocalName(), valor.getTextContent());
		} finally {
			con.disconnect();
		}
	}

	private static byte[] leer(InputStream in) throws IOException {
		try (InputStream entrada = in) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = entrada.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		}
	}

	private static Element cuerpo(byte[] respuesta) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(respuesta));
			return (Element) doc.getElementsByTagNameNS(SOAP_ENV, "Body").item(0);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Respuesta SOAP no válida", e);
		}
	}

	private static Element primerHijo(Element padre) {
		for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}
}
