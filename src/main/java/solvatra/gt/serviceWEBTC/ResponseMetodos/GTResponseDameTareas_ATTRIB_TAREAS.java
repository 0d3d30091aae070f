package solvatra.gt.serviceWEBTC.ResponseMetodos;

public class GTResponseDameTareas_ATTRIB_TAREAS {

	private String tarea_id = "";
	private String tarea_capitulo = "";
	private String tarea_desc = "";
	private String fichaje_id = "";
	private String check = "";
	private String activa = "";
	private String notas_coord = "";
	private String notas_aux = "";


	public String get_TareaID() {
		return tarea_id;
	} // Fin Metodo

	public String getTareaCap() {
		return tarea_capitulo;
	} // Fin Metodo

	public String getTareaDesc() {
		return tarea_desc;
	} // Fin Metodo

	public String getFichajeid() {
		return fichaje_id;
	} // Fin Metodo

	public String getCheck() {
		return check;
	} // Fin Metodo

	public String getActiva() {
		return activa;
	} // Fin Metodo

	public String getNotasCoord() {
		return notas_coord;
	} // Fin Metodo

	public String getNotasAux() {
		return notas_aux;
	} // Fin Metodo


	public void setTareaID(String as_tareaID) {
		this.tarea_id = as_tareaID ;
	} // Fin Metodo

	public void setTareaCap(String as_tareaCap) {
		this.tarea_capitulo = as_tareaCap ;					    	  
	} // Fin Metodo

	public void setTareaDesc(String as_tareaDesc) {
		this.tarea_desc = as_tareaDesc ;			
	} // Fin Metodo

	public void setCheck(String as_check) {
		this.check = as_check ;
	} // Fin Metodo

	public void setActiva(String as_activa) {
		this.activa = as_activa ;
	} // Fin Metodo

	public void setNotasCoord(String as_notas_coord) {
		this.notas_coord = as_notas_coord ;
	} // Fin Metodo

	public void setNotasAux(String as_notas_aux) {
		this.notas_aux = as_notas_aux ;
	} // Fin Metodo


} // Fin Clase
