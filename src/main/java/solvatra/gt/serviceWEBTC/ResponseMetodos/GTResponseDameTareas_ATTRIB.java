/*
 * Mutable holder for a task-list response. Code and message default to "", and the constructor
 * creates an empty task list.
 */
package solvatra.gt.serviceWEBTC.ResponseMetodos;

import java.util.ArrayList;

public class GTResponseDameTareas_ATTRIB {

	private String return_code = "";
	private String return_msg = "";
	private ArrayList<GTResponseDameTareas_ATTRIB_TAREAS> ANV_tareas;

	public GTResponseDameTareas_ATTRIB() {
		ANV_tareas = new ArrayList<GTResponseDameTareas_ATTRIB_TAREAS>();
	} // Fin Contructor

	public String getReturnCode() {
		return return_code;
	} // Fin Metodo

	public String getReturnMsg() {
		return return_msg;
	} // Fin Metodo


	/**
	 * Returns the live list, not a copy; GTResponseDameTareas keeps this reference.
	 */
	public ArrayList<GTResponseDameTareas_ATTRIB_TAREAS> getTareas() {
		return ANV_tareas;
	} // Fin Metodo

	public int getNumTareas() {
		return ANV_tareas.size ();
	} // Fin Metodo

	public void setResultcode(String as_return_code) {
		this.return_code = as_return_code ;					    	  
	} // Fin Metodo

	public void setResultMsg(String as_return_msg) {
		this.return_msg = as_return_msg;			
	} // Fin Metodo

	/**
	 * Appends one task per call, keeping arrival order and any duplicates.
	 */
	public void setTareas (GTResponseDameTareas_ATTRIB_TAREAS anv_tarea) {
		ANV_tareas.add (anv_tarea);			
	} // Fin Metodo


} // Fin Clase
