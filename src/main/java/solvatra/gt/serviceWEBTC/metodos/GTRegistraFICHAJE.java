/*
 * Builds the PETICION XML fragment for one record made of an installation code, method, sending
 * mode, record type, entity type, entity, telephone, date and time. The constructor keeps each
 * non-empty argument. getXMLFichaje first requires eight of them to be present, then requires the
 * four coded fields to hold one of the values listed in of_comprueba_contenido, and builds the
 * fragment only when both checks pass. Any failure yields "", so callers cannot tell which field
 * was rejected. The getters return the stored fields, and null for arguments that were rejected.
 */
package solvatra.gt.serviceWEBTC.metodos;

public class GTRegistraFICHAJE  {

	private String is_referencia = "proveedor_ref";
	private String is_cinstall;
	private String is_metodo;
	private String is_modo_envio;
	private String is_tipo_fichaje;
	private String is_tipo_entidad;
	private String is_entidad; 
	private String is_telefono;
	private String is_fecha;
	private String is_hora;
	
	/**
	 * Arguments are checked one by one, so an empty value for one field does not stop the others
	 * from being kept; checks on their content wait until getXMLFichaje.
	 */
	public GTRegistraFICHAJE(String as_cinstall, String as_metodo, String as_modo_envio, String as_tipo_fichaje, String as_tipo_entidad, String as_entidad, String as_telefono, String as_fecha, String as_hora){
		
		if(of_comprueba(as_cinstall)){
			is_cinstall = as_cinstall;
		}
		
		if(of_comprueba(as_metodo)){
			is_metodo = as_metodo;
		}
		
		if(of_comprueba(as_modo_envio)){
			is_modo_envio = as_modo_envio;
		}
		
		if(of_comprueba(as_tipo_fichaje)){
			is_tipo_fichaje = as_tipo_fichaje;
		}
		
		if(of_comprueba(as_tipo_entidad)){
			is_tipo_entidad = as_tipo_entidad;
		}
		
		if(of_comprueba(as_entidad)){
			is_entidad = as_entidad;
		}
		
		if(of_comprueba(as_telefono)){
			is_telefono = as_telefono;
		}
		
		if(of_comprueba(as_fecha)){
			is_fecha = as_fecha;
		}
		
		if(of_comprueba(as_hora)){
			is_hora = as_hora;
		}
		
	}
	
	public String getXMLFichaje(){	
		
		String ls_mensaje="";
		if(of_comprueba(is_cinstall)&&of_comprueba(is_metodo)&&of_comprueba(is_modo_envio)&&of_comprueba(is_tipo_fichaje)&&of_comprueba(is_tipo_entidad)&&of_comprueba(is_telefono)&&of_comprueba(is_fecha)&&of_comprueba(is_hora)){
			// Runs only after the presence check, so every dato passed here is non-null and
			// compareTo cannot throw. Example: metodo "nfc" fails because the comparison is
			// case-sensitive, and the method returns "".
			if(of_comprueba_contenido(is_metodo,"metodo")&&of_comprueba_contenido(is_modo_envio,"modo_envio")&&of_comprueba_contenido(is_tipo_fichaje,"tipo_fichaje")&&of_comprueba_contenido(is_tipo_entidad,"tipo_entidad")){
				ls_mensaje = ls_mensaje + "    <PETICION>" + "\n";
				ls_mensaje = ls_mensaje + "    	<CINSTALL>" + of_escapa(is_cinstall) + "</CINSTALL>" + "\n";
				ls_mensaje = ls_mensaje + "    	<REFERENCIA>" + is_referencia + "</REFERENCIA>" + "\n";
				// These four fields are written unescaped because the previous check limits them
				// to fixed values without &, < or >.
				ls_mensaje = ls_mensaje + "    	<METODO>" + is_metodo + "</METODO>" + "\n";
				ls_mensaje = ls_mensaje + "    	<MODO_ENVIO>" + is_modo_envio + "</MODO_ENVIO>" + "\n";
				ls_mensaje = ls_mensaje + "    	<TIPO_FICHAJE>" + is_tipo_fichaje + "</TIPO_FICHAJE>" + "\n";
				ls_mensaje = ls_mensaje + "    	<TIPO_ENTIDAD>" + is_tipo_entidad + "</TIPO_ENTIDAD>" + "\n";
				ls_mensaje = ls_mensaje + "    	<ENTIDAD>" + of_escapa(is_entidad) + "</ENTIDAD>" + "\n";
				ls_mensaje = ls_mensaje + "    	<TELEFONO>" + of_escapa(is_telefono) + "</TELEFONO>" + "\n";
				ls_mensaje = ls_mensaje + "    	<FECHA>" + of_escapa(is_fecha) + "</FECHA>" + "\n";
				ls_mensaje = ls_mensaje + "    	<HORA>" + of_escapa(is_hora) + "</HORA>" + "\n";
				ls_mensaje = ls_mensaje + "    </PETICION>" + "\n";
			}else{
				ls_mensaje = "";
			}
		}else{
			ls_mensaje = "";
		}
		
		return ls_mensaje;
		
	}
	
	private String of_escapa(String dato) {
		String ls_dato = String.valueOf(dato);
		return ls_dato.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	private boolean of_comprueba(String dato) {
		boolean lb_return = true;
		
		if(dato != null) {
			if(dato.length() < 1) {
				lb_return = false;
			}
		} else {
			lb_return = false;
		}
		
		return lb_return;
	}
	
	
	// Comprueba que el dato tenga uno de los valores admitidos para la entidad indicada
	private boolean of_comprueba_contenido(String dato, String entidad) {
		boolean lb_return = false;
		
		// An entidad name not listed here leaves lb_return false, so a misspelled name rejects the
		// value.
		if(entidad.compareTo("metodo")==0){
			if((dato.compareTo("NFC")==0)||(dato.compareTo("QR")==0)){
				lb_return = true;
			}
		}else if(entidad.compareTo("modo_envio")==0){
			if(dato.compareTo("O")==0||dato.compareTo("B")==0){
				lb_return = true;
			}
		}else if(entidad.compareTo("tipo_fichaje")==0){
			// Values must match exactly; "E " with a trailing space is rejected.
			if((dato.compareTo("E")==0)||(dato.compareTo("S")==0)||(dato.compareTo("%")==0)){
				lb_return = true;
			}
		}else if(entidad.compareTo("tipo_entidad")==0){
			if((dato.compareTo("USUARI")==0)||(dato.compareTo("REFNFC")==0)){
				lb_return = true;
			}
		}
		return lb_return;
	}

	public String getCinstall() {
		return is_cinstall;
	}

	public String getMetodo() {
		return is_metodo;
	}

	public String getModoEnvio() {
		return is_modo_envio;
	}

	public String getTipoFichaje() {
		return is_tipo_fichaje;
	}

	public String getTipoEntidad() {
		return is_tipo_entidad;
	}

	public String getEntidad() {
		return is_entidad;
	}

	public String getTelefono() {
		return is_telefono;
	}

	public String getFecha() {
		return is_fecha;
	}

	public String getHora() {
		return is_hora;
	}
	

}
