/*
 * Builds a PETICION XML fragment holding an installation code, the fixed reference and the fixed
 * version string is_version. The constructor stores the code only if it is non-empty, and
 * getXMLDameVersion returns "" when it was not stored.
 */
package solvatra.gt.serviceWEBTC.metodos;

public class GTDameVersion {

	private String is_referencia = "proveedor_ref";
	private String is_cinstall;
	private String is_version = "1.90.00";
	
	public GTDameVersion(String as_cinstall){
		
		if(of_comprueba(as_cinstall)){
			is_cinstall = as_cinstall;
		}
		
	}
	
	public String getXMLDameVersion(){
		
		String ls_mensaje="";
		// is_version is a non-empty constant, so while it keeps its initial value only is_cinstall
		// decides between the fragment and "".
		if(of_comprueba(is_cinstall)&&of_comprueba(is_version)){
			ls_mensaje = ls_mensaje + "    <PETICION>" + "\n";
			ls_mensaje = ls_mensaje + "    	<CINSTALL>" + of_escapa(is_cinstall) + "</CINSTALL>" + "\n";
			ls_mensaje = ls_mensaje + "    	<REFERENCIA>" + is_referencia + "</REFERENCIA>" + "\n";
			ls_mensaje = ls_mensaje + "    	<VERSIONTC>" + is_version + "</VERSIONTC>" + "\n";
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
