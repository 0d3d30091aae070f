/*
 * Holds the three text values of a version response, each starting as "". The setters fill them
 * and GTResponseDameVersion reads them.
 */
package solvatra.gt.serviceWEBTC.ResponseMetodos;

public class GTResponseDameVersion_ATTRIB {

	/**
	 * Kept as text; GTResponseDameVersion parses it as an int and treats "" as -1.
	 */
	private String return_code = "";
	private String return_actualiza = "";	
	private String return_ruta_actu = "";	


	public GTResponseDameVersion_ATTRIB() {
	} // Fin Contructor

	public String getReturnCode() {
		return return_code;
	} // Fin Metodo

	public String getReturnActualiza() {
		return return_actualiza;
	} // Fin Metodo


	public String getReturnRutaActu() {
		return return_ruta_actu;
	} // Fin Metodo

	public void setResultcode(String as_return_code) {
		this.return_code = as_return_code ;					    	  
	} // Fin Metodo

	public void setResultActualiza(String as_return_actualiza) {
		this.return_actualiza = as_return_actualiza ;					    	  
	} // Fin Metodo


	public void setResultRutaActu(String as_return_ruta_actu) {
		this.return_ruta_actu = as_return_ruta_actu ;					    	  
	} // Fin Metodo


} // Fin Clase
