/*
 * Holds the title and detail text of one tools menu row; Herramientas fills both through the
 * setters and its adapter reads them back.
 */
package solvatra.gt;

public class Herramientas_menu_attrib {
	private String titulo;
	private String detalle;
	
	public Herramientas_menu_attrib(String as_titulo,String as_detalle){
		this.titulo = as_titulo;
		this.detalle = as_detalle;
	}
	
	public String getTitulo(){
		return (this.titulo);
	}
	
	public String getDetalle(){
		return (this.detalle);
	}
	
	public void setTitulo(String as_titulo){
		this.titulo=as_titulo;
	}
	
	public void setDetalle(String as_detalle){
		this.detalle=as_detalle;
	}
}
