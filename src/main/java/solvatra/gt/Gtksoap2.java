/*
 * Wraps SOAP 1.1 calls made with ksoap2 to a web service whose URL is passed in on each call. The
 * calls are a liveness check, a visit registration built from fields, a registration from a
 * ready-made string, and a document upload in Base64. The field-based registration reads instance
 * fields, so the setters must be called before it. Every call catches all exceptions and returns a
 * default of -1 or 0, so a failed call can't be told apart from a server reply of that same value.
 * checkInternetConnection is a separate helper that uses ConnectivityManager.
 */
package solvatra.gt;

import android.content.Context;
import android.net.ConnectivityManager;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import utils.Base64;

public class Gtksoap2 {
	
	 /**
	  * All four requests use this namespace. Each one is sent under its own SOAP action, with its
	  * method name as the request element.
	  */
	 private final String namespace = "http://soap-service.example/";
	 private final String accionSoap_registro="http://soap-service.example/RegistrovisitaFecha";
	 private final String accionSoap_activo="http://soap-service.example/Activo";
	 private final String accionSoap_registro_cod="http://soap-service.example/RegistrovisitaEncode";
	 private final String accionSoap_savedocument="http://soap-service.example/SaveDocument_GTTC";
	 private final String Metodo_registro="RegistrovisitaFecha";
	 private final String Metodo_activo= "activo";
	 private final String RegistrovisitaEncode = "RegistrovisitaEncode";
	 private final String Metodo_savedocument = "SaveDocument_GTTC";
	 
	 /**
	  * These fields are set by the setters and sent by Gtksoap2_Registrovisita; a field that was
	  * never set is sent as null.
	  */
	 String fecha;
	 String hora;
	 String inout;
	 String cliente;
	 String tlf;
	 String usuario;
	 String documentname;
	 
	 /**
	  * Sends an empty request with a 1000 ms timeout and parses the reply as an int. It returns -1
	  * on any failure, including a reply that is not a number.
	  */
	 public int Gtksoap2_Activo(String link_web_service){
		 int time_out = 1000; 
		 SoapObject request = new SoapObject(namespace, Metodo_activo);
	     SoapSerializationEnvelope sobre = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	     // Setting dotNet to true makes ksoap2 encode the envelope in the style that .NET SOAP
	     // services expect.
	     sobre.dotNet = true;
	     sobre.setOutputSoapObject(request);
	    
	     HttpTransportSE se = new HttpTransportSE(link_web_service, time_out);
	     int i = -1;
		try {
			se.call(accionSoap_activo,sobre);
			SoapPrimitive resultado = (SoapPrimitive)sobre.getResponse();
			i = Integer.parseInt(resultado.toString());
		} catch (Exception e) { } 
		 
		 return i;
	 }
	 /**
	  * Reports 1 for any non-negative response code and passes negative codes through unchanged.
	  * For example, code 0 gives 1 and code -3 gives -3. Any exception, including a timeout, gives
	  * 0.
	  */
	 public long Gtksoap2_Registrovisita(String link_web_service,Context contexto){
		
		 long l = 0;
		 try {
			GTResponseKsoap2 msg_ksoap = new GTResponseKsoap2();

			SoapObject request = new SoapObject(namespace,Metodo_registro);
			
			request.addProperty("usuario",this.usuario);
			request.addProperty("tlf",this.tlf);
			request.addProperty("fecha",this.fecha);
			request.addProperty("hora",this.hora);
			request.addProperty("tipo_fichaje",this.inout);
			request.addProperty("empresa",this.cliente);
			request.addProperty("referencia","ejemplo_ref");
			
			SoapSerializationEnvelope sobre = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			sobre.dotNet = true;
			sobre.setOutputSoapObject(request);

			// The registration and upload calls use a 2000 ms timeout, twice that of the liveness
			// check.
			HttpTransportSE se = new HttpTransportSE(link_web_service,2000);
			se.call(accionSoap_registro,sobre);
			String resultado_sw = sobre.getResponse().toString();
			
			msg_ksoap.of_ProcesaXML(resultado_sw);
			l = msg_ksoap.code;
			if (l < 0) l = msg_ksoap.code;
			else l = 1;
		} catch (Exception e) { }
		
		return l;
	 }

	 /**
	  * Sends the caller's string as is and returns the parsed response code unchanged, or 0 if the
	  * call or the parsing throws.
	  */
	 public long Gtksoap2_Registrovisita_codificada(String link_web_service,String cadena){
		
		 SoapObject request = new SoapObject(namespace,RegistrovisitaEncode);
		 GTResponseKsoap2 msg_ksoap = new GTResponseKsoap2();
		 
		 request.addProperty("cadena",cadena);
		 request.addProperty("referencia","ejemplo_ref");

		 SoapSerializationEnvelope sobre = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 sobre.dotNet = true;
		 sobre.setOutputSoapObject(request);
		
		 HttpTransportSE se = new HttpTransportSE(link_web_service,2000);
		 long l = 0;
		 try {
			 se.call(accionSoap_registro_cod,sobre);
			 String resultado_sw = sobre.getResponse().toString();
			 msg_ksoap.of_ProcesaXML(resultado_sw);
			 
			 l = msg_ksoap.code;
		 } catch (Exception e) { }
		 	
		 return l;
	 }
	 
	 /**
	  * Base64-encodes the bytes into the request and returns the server's reply as an int. It
	  * returns 0 if the call fails or the reply is not a number.
	  */
	 public int Gtksoap2_SetDocument(byte[] document, String name_bd,String url) {

		 SoapObject request = new SoapObject(namespace, Metodo_savedocument);
		 
		 this.documentname = name_bd;
		 
		 request.addProperty("docbinaryarray", Base64.encode(document));
		 request.addProperty("docname", name_bd);
		 request.addProperty("referencia","ejemplo_ref");
		 request.addProperty("empresa","EJEMPLO");
		 
		 SoapSerializationEnvelope sobre = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 sobre.dotNet = true;
		 sobre.setOutputSoapObject(request);
		
		 HttpTransportSE se = new HttpTransportSE(url,2000);
		 int resultado = 0;
		 String resultado_sw;
		 try {
			 se.call(accionSoap_savedocument, sobre);
			 resultado_sw = sobre.getResponse().toString();
			 resultado = new Integer(resultado_sw).intValue();
		 } catch (Exception e) { }
		 
		 return resultado;
	}
	    
	 /**
	  * Returns true only when an active network exists and is both available and connected. With
	  * no active network it returns false.
	  */
	 public boolean checkInternetConnection(Context contexto) {
	        // get Connectivity Manager object to check connection
	        ConnectivityManager cm = 
	            (ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE);
	 
	        // Check for network connections
	        if ( cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
	                && cm.getActiveNetworkInfo().isConnected() ) {
	        	
	        	return true;
	        } else 
	            return false;
	    }

	 /**
	  * The setters only store values; nothing is sent until Gtksoap2_Registrovisita is called.
	  */
	 public void setUsuario(String as_usuario){
		 
		 this.usuario = as_usuario;
	 }
	 
	 public void setTlf(String as_tlf){
		 
		 this.tlf	= as_tlf;
	 }
	 public void setFecha(String as_fecha){
		 
		 this.fecha = as_fecha;			 
	 }

	 public void setHora(String as_hora){
		 
		 this.hora = as_hora;
	 }
	 
	 public void setInout(String as_inout){
		 
		 this.inout = as_inout;		 
	 }

	 public void setCliente(String as_cliente){
		 
		 this.cliente = as_cliente;
	 }
}
