/*
 * Parses a response with MySaxHandler_ResponseGTRegistraFichaje and copies its values into typed
 * fields: the return code and user as ints, and the message, two task flags and service id as
 * strings. The fields keep their defaults (0, "", 0, "N", "N", "0") until of_ProcesaXML copies new
 * values. The getters read only these copies, never ll_retorno.
 */
package solvatra.gt.serviceWEBTC.ResponseMetodos;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class GTResponseRegistraFichaje {
	/**
	 * Package-private and null until a parse completes.
	 */
	GTResponseRegistraFichaje_ATTRIB ll_retorno ;


    private int ll_return_code = 0;
	private String ls_return_msg = "";
	private int ll_usuario = 0;
	private String ls_tareas_mostrar = "N";
	private String ls_tareas_chequear = "N"	;
	private String ls_id_servicio = "0"	;

	
	
	public int getReturnCode() { 
	    return ll_return_code;
	}  // Fin Metodo        

	public String getReturnMsg() { 
	    return ls_return_msg;
	}  // Fin Metodo        

	public int getUsuario() { 
	    return ll_usuario;
	}  // Fin Metodo        

	public String getTareasMostrar() { 
		// An empty flag is turned into "N" and stored back.
		if (ls_tareas_mostrar.length() <= 0) ls_tareas_mostrar = "N";
	    return ls_tareas_mostrar;
	}  // Fin Metodo        


	public String getTareasChequear() { 
		// Same normalization as getTareasMostrar: an empty value becomes "N".
		if (ls_tareas_chequear.length() <= 0) ls_tareas_chequear = "N";
	    return ls_tareas_chequear;
	}  // Fin Metodo
	
	public String getIdServicio() { 
	    return ls_id_servicio;
	}  // Fin Metodo

    public void of_ProcesaXML (String xml) {

		
		// Empty input leaves every field at its previous value.
		if (xml.length() >= 1) {

			  try {  
				  InputStream inputs = new ByteArrayInputStream(xml.getBytes());
				  BufferedReader is = new BufferedReader(new InputStreamReader(inputs));

			// Configurar el Analizador SAX     
				  SAXParserFactory spf = SAXParserFactory.newInstance();
				  spf.setNamespaceAware(true);
				  SAXParser sp = spf.newSAXParser();
				  XMLReader xmlReader = sp.getXMLReader();
				  MySaxHandler_ResponseGTRegistraFichaje saxHandler = new MySaxHandler_ResponseGTRegistraFichaje();
				  xmlReader.setContentHandler(saxHandler);
				  xmlReader.parse (new InputSource(is));
				  ll_retorno = saxHandler.getResponse();
				  // Copies run in order after the parse. If a conversion throws, the fields
				  // already copied keep their new values and the rest keep their old ones. For
				  // example, a non-numeric user leaves the new code and message but the old flags
				  // and service id.
				  ll_return_code = new Integer(ll_retorno.getReturnCode());
				  ls_return_msg = ll_retorno.getReturnMsg();
				  ll_usuario = new Integer(ll_retorno.getUsuario());
				  ls_tareas_mostrar = ll_retorno.getTareasMostrar();
				  ls_tareas_chequear = ll_retorno.getTareasChequear();
				  ls_id_servicio = ll_retorno.getIdServicio();
		} catch(Exception e){
			// The failure is only logged; callers see whatever values the fields hold.
			Log.d("Aviso ", "Error procesando Respuesta ... " + e);
		    } // TryCatch
		} // Fin IF	

	  }  
				  
	
} // Fin Clase
