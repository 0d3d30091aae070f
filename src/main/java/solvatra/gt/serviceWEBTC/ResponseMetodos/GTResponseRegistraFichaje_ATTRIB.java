/*
 * Holds the fields of a fichaje response as strings. The SAX handler fills them through the
 * setters, and callers read them through the getters. The getters for code, user and both task
 * flags swap an empty value for its default ("0" or "N") and store that default back into the
 * field, so a blank element reads the same as an absent one. Setters store whatever they are
 * given.
 */
package solvatra.gt.serviceWEBTC.ResponseMetodos;

public class GTResponseRegistraFichaje_ATTRIB {
	
	private String return_code = "0";
	private String return_msg = "";
	private String usuario="0";
	private String tareas_mostrar="N";
	private String tareas_chequear="N";
	private String id_servicio="0";
	
	public String getReturnCode() {
		if (return_code.length()<=0) return_code = "0";
		return return_code;
	}
	
	public String getReturnMsg() {
		if (return_msg.length()<=0) return_msg = "";
		return return_msg;
	}
	
	public String getUsuario() {
		if (usuario.length()<=0) usuario = "0";
		return usuario;
	}

	public String getTareasMostrar() {
		if (tareas_mostrar.length()<=0) tareas_mostrar = "N";
		return tareas_mostrar;
	}

	public String getTareasChequear() {
		if (tareas_chequear.length()<=0) tareas_chequear = "N";
		return tareas_chequear;
	}

	/**
	 * Unlike the other getters, this returns an empty value as it stands, with no default swapped
	 * in.
	 */
	public String getIdServicio() {
		return id_servicio;
	}

	public void setResultcode(String as_return_code) {
		return_code=as_return_code;
	}

	public void setReturnMsg(String as_return_msg) {
		return_msg=as_return_msg;
	}

	public void setUsuario(String as_usuario) {
		usuario=as_usuario;
	}

	public void setTareasMostrar(String as_tareas_mostrar) {
		tareas_mostrar=as_tareas_mostrar;
	}

	public void setTareasChequear(String as_tareas_chequear) {
		tareas_chequear=as_tareas_chequear;
	}

	public void setIdServicio(String as_idservicio) {
		id_servicio=as_idservicio;
	}

}
