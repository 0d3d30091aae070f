/*
 * Builds the XML text of a notification request. The constructor keeps each of its five arguments
 * only when it is non-null and non-empty, and getNotificacion wraps the stored values in a
 * GESADWS_PETICION element with a CABECERA header. Both steps use of_comprueba, so a rejected
 * argument leaves its field as "" and makes the whole message "".
 */
package solvatra.gt.serviceWEBTC;

public class GTNotificacion {
	private String     is_notificador = "";
	private String     is_notificacion = "";
	private String     is_version = "";
	private String     is_cinstall = "";
	private String     is_peticion = "";
		
	public GTNotificacion (String as_notificador, String as_notificacion, String as_version , String as_cinstall , String as_peticion) {
		// Valida, copia y comprueba
	    if (of_comprueba (as_notificador)) is_notificador = as_notificador;
	    if (of_comprueba (as_notificacion)) is_notificacion = as_notificacion;
	    if (of_comprueba (as_version)) is_version = as_version;
	    if (of_comprueba (as_cinstall)) is_cinstall = as_cinstall;
	    if (of_comprueba (as_peticion)) is_peticion = as_peticion;
			    
	} // Fin Constructor
	
	public String getNotificacion() {
	    String ls_mensaje;
		
		// All five fields must pass. For example, if the constructor got a null version,
		// is_version stays "" and the result is "" rather than a partial message.
		if (of_comprueba (is_notificador) && of_comprueba (is_notificacion) && of_comprueba (is_version) && of_comprueba (is_cinstall) && of_comprueba (is_peticion)) {
		    ls_mensaje = "<GESADWS_PETICION>" + "\n";
		    ls_mensaje = ls_mensaje + "    <CABECERA>"  + "\n";
		    ls_mensaje = ls_mensaje + "    \t<NOTIFICADOR>" + this.is_notificador + "</NOTIFICADOR>"  + "\n";
		    ls_mensaje = ls_mensaje + "    \t<NOTIFICACION>" + this.is_notificacion + "</NOTIFICACION>"  + "\n";
		    ls_mensaje = ls_mensaje + "    \t<VERSION>" + this.is_version + "</VERSION>"  + "\n";
		    ls_mensaje = ls_mensaje + "    \t<CINSTALL>" + this.is_cinstall + "</CINSTALL>"  + "\n";
		    ls_mensaje = ls_mensaje + "    </CABECERA>"  + "\n";
		    // The request body goes in verbatim between CABECERA and the closing tag, with no
		    // element of its own.
		    ls_mensaje = ls_mensaje + this.is_peticion  + "\n";
		    ls_mensaje = ls_mensaje + "</GESADWS_PETICION>"  + "\n";		    		    		    
		    
		} else {
			ls_mensaje = "";
		} // Fin IF
		
        return ls_mensaje;
		
	} // Fin Metodo

	/**
	 * Returns false only for null or length zero, so a string of spaces passes.
	 */
	private boolean of_comprueba (String dato) {
		
	    boolean valido = true;
 
	    if (dato != null) {
	       if (dato.length() < 1) 
	    		valido = false;
	    } else valido = false;

	    return valido;
	    
	} // Fin Metodo

} // Fin Clase
