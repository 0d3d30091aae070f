/*
 * Reads a return code and message out of a response XML string by plain substring search and keeps
 * them in public fields for getRetorno and getMsg.
 */
package solvatra.gt.serviceWEBTC;

public class GTResponseMetodoWEB {

	public long    retorno;
	public String  msg;
	public String  notificacion;
	public String  respuesta;

	public GTResponseMetodoWEB () {

	} // Fin Constructor
	
	public long getRetorno() { 
	    return retorno;
	}  // Fin Metodo        

	public String getMsg() { 
	    return msg;
	}  // Fin Metodo        

	public void of_ProcesaXML (String xml) {
		String ls_valor;
		String ls_mensaje;
		
		if (xml.length() >= 1) {
		    // 13 is the length of "<RETURN_CODE>". For example, "<RETURN_CODE> 5 </RETURN_CODE>"
		    // yields " 5 ", which is trimmed and parsed as 5.
		    ls_valor =  xml.substring ((xml.indexOf ("<RETURN_CODE>") + 13) , xml.indexOf ("</RETURN_CODE>"));
		    // 12 is the length of "<RETURN_MSG>".
		    ls_mensaje = xml.substring((xml.indexOf ("<RETURN_MSG>") + 12) , xml.indexOf ("</RETURN_MSG>"));			
			retorno =  Integer.parseInt (ls_valor.trim());
		    msg = ls_mensaje.trim ();
		} else {
			retorno = 0;
			msg = "";
		} // Fin IF
		
	} // Fin Metodo
		
	
} // Fin Clase
