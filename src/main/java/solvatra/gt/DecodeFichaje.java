/*
 * Decrypts a code with GTAes and splits the plain text on '|' into product, user, mode and
 * company, with origen defaulting to "NFC". The constructor and SetFichaje run the same parse;
 * characters after a fourth '|' are ignored, so 'A|B|C|D|E' yields A, B, C and D.
 */
package solvatra.gt;

import gt.pfc.GTAes;

public class DecodeFichaje {
	String producto = "";
	String usuario = "";
	String modo = "";
	String empresa = "";
	String origen = "NFC";
	
	public DecodeFichaje() {
	}
	
	/**
	 * On a decryption exception only producto is set to "Error" and the other fields stay empty.
	 */
	public DecodeFichaje(String codigo) {
		GTAes myAes = new GTAes();
		String s = "";
		long ll_parametro = 1;
		try { s = myAes.desencriptar(codigo); } catch (Exception e) { producto = "Error"; return; }
		for (int i=0;i<s.length();i++) {
			if (s.charAt(i) == '|') { ll_parametro++; } else { 
				if (ll_parametro == 1) { producto = producto + s.charAt(i); }
				if (ll_parametro == 2) { usuario = usuario + s.charAt(i); }
				if (ll_parametro == 3) { modo = modo + s.charAt(i); }
				if (ll_parametro == 4) { empresa = empresa + s.charAt(i); }
			}
		}	
	}
	
	/**
	 * Characters are appended to the current field values, so a second call on the same object
	 * concatenates onto the first result.
	 */
	public void SetFichaje(String codigo) {
		GTAes myAes = new GTAes();
		String s = "";
		long ll_parametro = 1;
		try { s = myAes.desencriptar(codigo); } catch (Exception e) { producto = "Error"; return; }
		for (int i=0;i<s.length();i++) {
			if (s.charAt(i) == '|') { ll_parametro++; } else { 
				if (ll_parametro == 1) { producto = producto + s.charAt(i); }
				if (ll_parametro == 2) { usuario = usuario + s.charAt(i); }
				if (ll_parametro == 3) { modo = modo + s.charAt(i); }
				if (ll_parametro == 4) { empresa = empresa + s.charAt(i); }
			}
		}		
	}
		
	public String getProducto() { return producto; }
	public String getUsuario() { return usuario; }
	public String getModo() { return modo; }
	public String getOrigen() { return origen; }
	public String getEmpresa() { return empresa; }

	public void setProducto(String as_producto) { producto = as_producto; }
	public void setUsuario(String as_usuario) { usuario = as_usuario; }
	public void setModo(String as_modo) { modo = as_modo; }
	public void setOrigen(String as_origen){ origen = as_origen; }
	public void setEmpresa(String as_empresa){ empresa = as_empresa; }
}
