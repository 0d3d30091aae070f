/*
 * Builds the PETICION XML fragment that lists tasks for a user, installation, service, date, time
 * and telephone, with a TAREAS_LIST holding one TAREA per task id. The constructor keeps non-empty
 * strings and non-empty lists, and stores the caller's list objects themselves. getXMLTareas
 * requires all six strings, a non-empty task list, a non-empty observation list and a check list.
 * It then writes each task's id, check value and note by shared index and escapes every value.
 */
package solvatra.gt.serviceWEBTC.metodos;

import java.util.ArrayList;

public class GTRegistraTareas  {

	private String is_referencia = "proveedor_ref";
	private String is_cinstall;
	private String is_usuario;
	private String is_fecha;
	private String is_hora;
	private String is_telefono;
	private ArrayList<String> ial_tareas;
	private ArrayList<String> ial_observaciones;
	private ArrayList<String> ial_check;
	private String is_id_servicio;
	
	/**
	 * The three lists must not be null, since size() is called on each without a prior check.
	 */
	public GTRegistraTareas(String as_cinstall, String as_usuario, String as_fecha, String as_hora, String as_telefono, String as_id_servicio, ArrayList<String> aal_tareas, ArrayList<String> aal_check, ArrayList<String> aal_observaciones) {
		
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
				
		if(of_comprueba(as_telefono)){
			is_telefono = as_telefono;
		}
		
		if(aal_tareas.size()>0){
			// The list is kept by reference, so items the caller adds or removes before
			// getXMLTareas is called appear in the output.
			ial_tareas = aal_tareas;
		}
		
		if(aal_observaciones.size()>0){
			ial_observaciones = aal_observaciones;
		}
		
		if(aal_check.size()>0){
			ial_check = aal_check;
		}
		
		if(of_comprueba(as_id_servicio)){
			is_id_servicio = as_id_servicio;
		}
		
	}
	
	public String getXMLTareas(){	
		
		String ls_mensaje="";
		// Las listas vacías no se asignan en el constructor y quedan a null
		if(of_comprueba(is_cinstall)&&of_comprueba(is_usuario)&&of_comprueba(is_fecha)&&of_comprueba(is_hora)&&of_comprueba(is_telefono)&&of_comprueba(is_id_servicio)&&ial_tareas!=null&&ial_tareas.size()>0&&ial_observaciones!=null&&ial_observaciones.size()>0&&ial_check!=null){
			
			// Reached only when the service id is also present, unlike GTDameTareas where it is
			// optional.
			ls_mensaje = ls_mensaje + "    <PETICION>" + "\n";
			ls_mensaje = ls_mensaje + "    	<CINSTALL>" + of_escapa(is_cinstall) + "</CINSTALL>" + "\n";
			ls_mensaje = ls_mensaje + "    	<REFERENCIA>" + is_referencia + "</REFERENCIA>" + "\n";
			ls_mensaje = ls_mensaje + "    	<USUARIO>" + of_escapa(is_usuario) + "</USUARIO>" + "\n";				
			ls_mensaje = ls_mensaje + "    	<ID_SERVICIO>" + of_escapa(is_id_servicio) + "</ID_SERVICIO>" + "\n";
			ls_mensaje = ls_mensaje + "    	<FECHA>" + of_escapa(is_fecha) + "</FECHA>" + "\n";
			ls_mensaje = ls_mensaje + "    	<HORA>" + of_escapa(is_hora) + "</HORA>" + "\n";
			ls_mensaje = ls_mensaje + "    	<TELEFONO>" + of_escapa(is_telefono) + "</TELEFONO>" + "\n";
			ls_mensaje = ls_mensaje + "    	<TAREAS_LIST>" + "\n";
			// The lists are matched by index. ial_check and ial_observaciones need at least as
			// many items as ial_tareas, or get(i) throws.
			for(int i=0; i< ial_tareas.size();i++){
				// Example: tareas [t1, t2], check [S, N] and notes [a, b] give two TAREA blocks,
				// pairing t1 with S and a; items in check or notes beyond ial_tareas.size() are
				// ignored.
				ls_mensaje = ls_mensaje + "    	<TAREA>" + "\n";
				ls_mensaje = ls_mensaje + "    		<ID>" + of_escapa(ial_tareas.get(i)) + "</ID>" + "\n";
				ls_mensaje = ls_mensaje + "    		<CHECK_AUX>" + of_escapa(ial_check.get(i)) + "</CHECK_AUX>" + "\n";
				ls_mensaje = ls_mensaje + "    		<NOTAS_AUX>" + of_escapa(ial_observaciones.get(i)) + "</NOTAS_AUX>" + "\n";
				ls_mensaje = ls_mensaje + "    	</TAREA>" + "\n";
			}
			ls_mensaje = ls_mensaje + "    	</TAREAS_LIST>" + "\n";
			ls_mensaje = ls_mensaje + "    </PETICION>" + "\n";
		
		}else{
			ls_mensaje = "";
		}
		return ls_mensaje;
				
	}
	
		
	/**
	 * & is replaced first so "&lt;" and "&gt;" are not escaped again. A null element becomes
	 * "null".
	 */
	private String of_escapa(String dato) {
		String ls_dato = String.valueOf(dato);
		return ls_dato.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * Returns true only for non-null strings of length one or more.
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
}
