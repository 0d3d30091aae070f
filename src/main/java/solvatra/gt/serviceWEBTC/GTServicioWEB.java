package solvatra.gt.serviceWEBTC;

import android.content.Context;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GTServicioWEB {
	
	private final String namespace = "http://gesadmobile.org/";

	// Metodo: Notificacion 
	private final String accionSoap_notificacion = "http://gesadmobile.org/Notificacion";
	private final String metodo_notificacion = "Notificacion";
	String	mensaje;

	/**
	 * Envia la peticion XML al metodo Notificacion de la web service
	 * 
	 * @return la respuesta del servicio, o null si falla la llamada
	 */
	public String sendNotificacion (String as_mensaje, final Context acx_contexto) {
		String respuesta = null;

		try {
			// Conecta
			String url =  "http://ws.example" + "/" + "gesadmobile/";

			// peticion SOAP que envia los parametros del metodo
	     	SoapObject request = new SoapObject(namespace, metodo_notificacion);

			// Pone en la peticion los parametros que tiene el metodo                               
	    	request.addProperty("as_xml_peticion",  as_mensaje);
					    	
	    	SoapSerializationEnvelope sobre = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	     	sobre.dotNet = true;
	    	sobre.setOutputSoapObject(request);
	    	 
	    	HttpTransportSE transporte = new HttpTransportSE(url,20000);
	    	 
	    	transporte.call(accionSoap_notificacion,sobre);

	    	// Proceso para recibir la respuesta		         
	    	//Respuesta formada por un unico string 
	    	respuesta = sobre.getResponse().toString();

	    } catch (Exception e) {
	    	
	    	}

	    	return respuesta;
	    	
	  } // Fin Metodo

} // Fin Clase
