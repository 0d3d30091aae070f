/*
 * Builds the PETICION XML fragment of a task query from an installation code, user, date, time and
 * optional service id. The constructor keeps each argument only when of_comprueba accepts it.
 * getXMLTareas then checks the required fields again, escapes each caller value with of_escapa and
 * joins one element per line. REFERENCIA always carries the fixed is_referencia text.
 */
package solvatra.gt.serviceWEBTC.metodos;

public class GTDameTareas {

	private String is_referencia = "proveedor_ref";
	private String is_cinstall;
	private String is_usuario;
	private String is_fecha;
	private String is_hora;
	/**
	 * Starts as "" rather than null, so ID_SERVICIO becomes an empty element instead of the text
	 * "null" when no id is passed.
	 */
	private String is_id_servicio = "";
	
	/**
	 * Null or empty arguments are not stored, so their field stays null (the service id stays
	 * empty) and getXMLTareas returns "" when a required one is missing.
	 */
	public GTDameTareas(String as_cinstall, String as_usuario, String as_fecha, String as_hora, String as_id_servicio){
		
		if(of_comprueba(as_cinstall)){
			is_cinstall = as_cinstall;
		}
		if(of_comprueba(as_usuario)){
			is_usuario = as_usuario;
		}
		
		if(of_comprueba(as_fecha)){
			is_fecha = as_fecha;
		}
		if(of_comprueba(as_hora)){
			is_hora = as_hora;
		}
		
		if(of_comprueba(as_id_servicio)){
			is_id_servicio = as_id_servicio;
		}
	}
	
	public String getXMLTareas(){
		
		String ls_mensaje="";
		// is_id_servicio is not required here; when none was given, the ID_SERVICIO element is
		// empty.
		if(of_comprueba(is_cinstall)&&of_comprueba(is_usuario)&&of_comprueba(is_fecha)&&of_comprueba(is_hora)){
			ls_mensaje = ls_mensaje + "    <PETICION>" + "\n";
			ls_mensaje = ls_mensaje + "    	<CINSTALL>" + of_escapa(is_cinstall) + "</CINSTALL>" + "\n";
			// is_referencia is a constant without markup characters, so it is written without
			// of_escapa.
			ls_mensaje = ls_mensaje + "    	<REFERENCIA>" + is_referencia + "</REFERENCIA>" + "\n";
			ls_mensaje = ls_mensaje + "    	<USUARIO>" + of_escapa(is_usuario) + "</USUARIO>" + "\n";				
			ls_mensaje = ls_mensaje + "    	<ID_SERVICIO>" + of_escapa(is_id_servicio) + "</ID_SERVICIO>" + "\n";
			ls_mensaje = ls_mensaje + "    	<FECHA>" + of_escapa(is_fecha) + "</FECHA>" + "\n";
			ls_mensaje = ls_mensaje + "    	<HORA>" + of_escapa(is_hora) + "</HORA>" + "\n";
			ls_mensaje = ls_mensaje + "    </PETICION>" + "\n";
		}else{
			ls_mensaje = "";
		}
		return ls_mensaje;
		
	}
	
	
	private String of_escapa(String dato) {
		String ls_dato = String.valueOf(dato);
		return ls_dato.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * True only for a non-null string of at least one character; a single space counts as present.
	 */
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
	
	
	private boolean of_comprueba_contenido(String dato, String entidad) {
		boolean lb_return = true;
		
		return lb_return;
	}
}
