/*
 * Holds one record's user, phone, date, time, type, sent flag and client code, and getSms packs
 * them into one string. The setters normalise input before getSms reads it: setUsuario pads the
 * user to 10 characters, setTelefono cuts the phone to at most 9, and setCliente splits the client
 * code at its first underscore into a name and a password part used separately.
 */
package solvatra.gt;

public class Attributos {
	private String usuario;
	private String telefono;
	private String fecha;
	private String hora;
	private String inout;
	private String enviado;
	private String cliente_install;
	private String cliente_install_nombre;
	private String cliente_install_pass;
	
	public String getUsuario() { return usuario; }
	public String getTelefono() { return telefono; }
	public String getFecha() { return fecha; }
	public String getHora() { return hora; }
	public String getCliente() { return cliente_install; }
	public String getEnviado() { return enviado; }
	public String getTipo() { return inout; }
	/**
	 * When user, phone, date and time are 10, 9, 10 and 8 long, their characters are interleaved
	 * by position: U0 T0 F0 H0, then U1 T1 F1 H1 and so on through position 7, then U8 T8 F8, then
	 * U9 F9, 37 characters in all. Otherwise that part stays empty and only name, reordered
	 * password and type are joined.
	 */
	public String getSms() {
		String cadena_codificada = "";
		// A phone shorter than 9 characters, as setTelefono can leave, is replaced by the
		// placeholder so it never blocks the interleave.
		if (telefono.length() != 9) { telefono = "999999999"; }		
		if (usuario.length() == 10 && telefono.length() == 9 
				&& fecha.length() == 10 && hora.length() == 8) {
			// El usuario tiene 10 digitos. El telefono tiene 9
			
			// Aqui construyo la cadena de envio
			cadena_codificada = usuario.subSequence(0, 1).toString() + telefono.subSequence(0, 1) 
					+ fecha.subSequence(0, 1) + hora.subSequence(0, 1);
			cadena_codificada = cadena_codificada + usuario.subSequence(1, 2).toString() 
					+ telefono.subSequence(1, 2) + fecha.subSequence(1, 2) + hora.subSequence(1, 2);
			cadena_codificada = cadena_codificada + usuario.subSequence(2, 3).toString() 
					+ telefono.subSequence(2, 3) + fecha.subSequence(2, 3) + hora.subSequence(2, 3);
			cadena_codificada = cadena_codificada + usuario.subSequence(3, 4).toString() 
					+ telefono.subSequence(3, 4) + fecha.subSequence(3, 4) + hora.subSequence(3, 4);
			cadena_codificada = cadena_codificada + usuario.subSequence(4, 5).toString() 
					+ telefono.subSequence(4, 5) + fecha.subSequence(4, 5) + hora.subSequence(4, 5);
			cadena_codificada = cadena_codificada + usuario.subSequence(5, 6).toString() 
					+ telefono.subSequence(5, 6) + fecha.subSequence(5, 6) + hora.subSequence(5, 6);
			cadena_codificada = cadena_codificada + usuario.subSequence(6, 7).toString() 
					+ telefono.subSequence(6, 7) + fecha.subSequence(6, 7) + hora.subSequence(6, 7);
			cadena_codificada = cadena_codificada + usuario.subSequence(7, 8).toString() 
					+ telefono.subSequence(7, 8) + fecha.subSequence(7, 8) + hora.subSequence(7, 8);
			cadena_codificada = cadena_codificada + usuario.subSequence(8, 9).toString() 
					+ telefono.subSequence(8, 9) + fecha.subSequence(8, 9);
			cadena_codificada = cadena_codificada + usuario.subSequence(9, 10).toString() + fecha.subSequence(9, 10);
		}
		
		cadena_codificada = cadena_codificada + cliente_install_nombre;
		// The password part needs at least 6 characters; its first six are taken in the order
		// 2,4,0,5,1,3, so 'abcdef' becomes 'ceafbd'.
		cadena_codificada = cadena_codificada + cliente_install_pass.subSequence(2,3).toString() + cliente_install_pass.subSequence(4,5).toString() + 
				cliente_install_pass.subSequence(0,1).toString() + cliente_install_pass.subSequence(5,6).toString() + 
				cliente_install_pass.subSequence(1,2).toString() + cliente_install_pass.subSequence(3,4).toString();
		cadena_codificada = cadena_codificada + inout;
		return cadena_codificada;
	}
	
	public void setUsuario(String as_usuario) {
		// Left-pads with zeros, so '123' becomes '0000000123'; a longer value is kept and then
		// fails the length check in getSms.
		while (as_usuario.length() < 10) {
			as_usuario = "0" + as_usuario;
		}
		usuario = as_usuario;
	}
	
	public void setTelefono(String as_telefono) {
		if (as_telefono == null) { telefono = "999999999"; }
		else telefono = as_telefono.subSequence(0, Math.min(9, as_telefono.length())).toString();
	}
	
	public void setFecha(String as_fecha) { fecha = as_fecha; }
	public void setHora(String as_hora) { hora = as_hora; }
	public void setEnviado(String as_enviado) { enviado = as_enviado; }
	public void setTipo(String as_tipo) { inout = as_tipo; }
	public void setCliente(String as_cliente) { 
		// Requires an underscore: without one indexOf gives -1 and substring throws. 'AB_abcdef'
		// gives name 'AB' and password 'abcdef'.
		int ll_guion = as_cliente.indexOf('_');
		cliente_install_nombre = as_cliente.substring(0, ll_guion);
		cliente_install_pass = as_cliente.substring(ll_guion + 1, as_cliente.length());
		cliente_install = as_cliente; }
}
