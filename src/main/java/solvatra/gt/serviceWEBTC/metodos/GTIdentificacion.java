/*
 * Builds the PETICION XML fragment for an installation code and a telephone number. The
 * constructor keeps each argument only if it is non-null and non-empty. getXMLIdentificacion needs
 * both values kept; it escapes them and returns the four-element fragment, and otherwise returns
 * "".
 */
package solvatra.gt.serviceWEBTC.metodos;

public class GTIdentificacion  {

	private String is_referencia = "proveedor_ref";
	private String is_cinstall;
	private String is_telefono;
	
	public GTIdentificacion(String as_cinstall, String as_telefono){
		if(of_comprueba(as_cinstall)){
			is_cinstall = as_cinstall;
		}
		if(of_comprueba(as_telefono)){
			is_telefono = as_telefono;
		}
	}
	
	public String getXMLIdentificacion(){	
		
		String ls_mensaje="";
		// For example, new GTIdentificacion("A1", "") leaves is_telefono null, so this test fails
		// and the method returns "" instead of a fragment with an empty TELEFONO.
		if(of_comprueba(is_cinstall)&&of_comprueba(is_telefono)){
			ls_mensaje = ls_mensaje + "    <PETICION>" + "\n";
			ls_mensaje = ls_mensaje + "    	<CINSTALL>" + of_escapa(is_cinstall) + "</CINSTALL>" + "\n";
			ls_mensaje = ls_mensaje + "    	<REFERENCIA>" + is_referencia + "</REFERENCIA>" + "\n";
			ls_mensaje = ls_mensaje + "    	<TELEFONO>" + of_escapa(is_telefono) + "</TELEFONO>" + "\n";
			ls_mensaje = ls_mensaje + "    </PETICION>" + "\n";
		}else{
			ls_mensaje = "";
		}
		return ls_mensaje;
	}
	
	/**
	 * & is replaced before < and >, otherwise "&lt;" would turn into "&amp;lt;".
	 */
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
	
	
	private boolean of_comprueba_contenido(String dato, String entidad) {
		boolean lb_return = true;
		
		return lb_return;
	}

}
