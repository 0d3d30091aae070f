/*
 * Stand-in for the company's SOAP web services, which can't be had here:
 *  - /gesadmobile/  the notification service that GTServicioWEB calls (method Notificacion, whose
 *    as_xml_peticion is a GESADWS_PETICION and whose result is a GESADWS_RESPUESTA as text);
 *  - /documentos/   the visits and documents service that Gtksoap2 calls (activo,
 *    RegistrovisitaFecha, RegistrovisitaEncode, SaveDocument_GTTC);
 *  - /actualizacion/ the update file that DameVersion points to.
 * Its answers come from the data file (datos.txt beside it) and from what it has been sent; it
 * keeps what it records in memory. Run: java stubs/notificaciones/ServidorNotificaciones.java <port> <data file>
 */
package notificaciones;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServidorNotificaciones {

	private final HttpServer servidor;
	private String version = "";
	private final List<String> clientes = new ArrayList<>();
	private final List<String[]> usuarios = new ArrayList<>();
	private final List<String[]> tareas = new ArrayList<>();

	/** What has been sent: telefonos "cliente|telefono", fichajes "cliente|tipo_entidad|entidad|tipo_fichaje|modo_envio|metodo|fecha|hora|telefono",
	 * tareasRegistradas "usuario|id|check|notas", visitas the visit's fields joined by |. */
	public final List<String> telefonos = new CopyOnWriteArrayList<>();
	public final List<String> fichajes = new CopyOnWriteArrayList<>();
	public final List<String> tareasRegistradas = new CopyOnWriteArrayList<>();
	public final List<String> visitas = new CopyOnWriteArrayList<>();
	public final Map<String, byte[]> documentos = new ConcurrentHashMap<>();

	public ServidorNotificaciones(int puerto, String datos) throws IOException {
		for (String linea : Files.readAllLines(Paths.get(datos), StandardCharsets.UTF_8)) {
			String[] campos = linea.split("\\|", -1);
			switch (campos[0]) {
				case "VERSION": version = campos[1]; break;
				case "CLIENTE": clientes.add(campos[1]); break;
				case "USUARIO": usuarios.add(campos); break;
				case "TAREA": tareas.add(campos); break;
				default: break;
			}
		}
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		servidor.createContext("/gesadmobile/", this::soap);
		servidor.createContext("/documentos/", this::soap);
		servidor.createContext("/actualizacion/", this::actualizacion);
		servidor.start();
	}

	public void parar() {
		servidor.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new ServidorNotificaciones(Integer.parseInt(args[0]), args[1]);
		System.out.println("Servidor de pruebas en el puerto " + args[0]);
	}

	private void actualizacion(HttpExchange ex) throws IOException {
		responder(ex, 200, "text/plain", ("Actualizacion " + version + "\n").getBytes(StandardCharsets.UTF_8));
	}

	private void soap(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		Element metodo;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element cuerpo = (Element) factory.newDocumentBuilder().parse(ex.getRequestBody())
					.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
			metodo = hijo(cuerpo, null);
		} catch (Exception e) {
			metodo = null;
		}
		String nombre = metodo == null ? "" : metodo.getLocalName();
		String resultado;
		switch (nombre) {
			case "Notificacion": resultado = notificacion(texto(metodo, "as_xml_peticion"), host); break;
			case "activo": resultado = String.valueOf(clientes.size()); break;
			case "RegistrovisitaFecha": resultado = visita(metodo); break;
			case "RegistrovisitaEncode": resultado = visitaCodificada(metodo); break;
			case "SaveDocument_GTTC": resultado = documento(metodo); break;
			default:
				responder(ex, 500, "text/xml; charset=utf-8", sobre("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Metodo desconocido: "
						+ escapa(nombre) + "</faultstring></soap:Fault>"));
				return;
		}
		responder(ex, 200, "text/xml; charset=utf-8", sobre("<" + nombre + "Response xmlns=\"" + metodo.getNamespaceURI() + "\"><" + nombre + "Result>"
				+ escapa(resultado) + "</" + nombre + "Result></" + nombre + "Response>"));
	}

	// ---------------------------------------------------------------- servicio de notificaciones

	private String notificacion(String xml, String host) {
		Element raiz;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			raiz = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		} catch (Exception e) {
			return respuesta("0", "Peticion vacia o no valida", "");
		}
		Element cabecera = hijo(raiz, "CABECERA");
		Element peticion = hijo(raiz, "PETICION");
		String tipo = texto(cabecera, "NOTIFICACION");
		String cliente = texto(cabecera, "CINSTALL");
		if (peticion == null) {
			return respuesta("0", "Peticion vacia", "");
		}
		switch (tipo) {
			case "IDENTIFICACION":
				if (!clientes.contains(cliente)) {
					return respuesta("0", "Cliente desconocido: " + cliente, "");
				}
				telefonos.add(cliente + "|" + texto(peticion, "TELEFONO"));
				return respuesta("1", "Dispositivo identificado", "");
			case "DameVersion":
				if (compara(version, texto(peticion, "VERSIONTC")) > 0) {
					return respuesta("1", "", "<ACTUALIZA>TRUE</ACTUALIZA><RUTA_ACTU>http://" + escapa(host)
							+ "/actualizacion/solvatra-" + escapa(version) + ".apk</RUTA_ACTU>");
				}
				return respuesta("1", "", "<ACTUALIZA>FALSE</ACTUALIZA><RUTA_ACTU></RUTA_ACTU>");
			case "RegistraFICHAJE":
				return fichaje(cliente, peticion);
			case "DAMETAREAS":
				StringBuilder lista = new StringBuilder("<TAREAS_LIST>");
				for (String[] t : tareas) {
					if (t[1].equals(texto(peticion, "USUARIO"))) {
						lista.append("<TAREA><TAREA_ID>").append(escapa(t[2])).append("</TAREA_ID><TAREA_TIPO>").append(escapa(t[3]))
								.append("</TAREA_TIPO><TAREA_DESC>").append(escapa(t[4])).append("</TAREA_DESC><CHECK>").append(t[5])
								.append("</CHECK><ACTIVA>").append(t[6]).append("</ACTIVA><NOTAS_COORD>").append(escapa(t[7]))
								.append("</NOTAS_COORD><NOTAS_AUX>").append(escapa(t[8])).append("</NOTAS_AUX></TAREA>");
					}
				}
				return respuesta("1", "", lista.append("</TAREAS_LIST>").toString());
			case "RegistraTareas":
				int registradas = 0;
				for (Node n = hijo(peticion, "TAREAS_LIST") == null ? null : hijo(peticion, "TAREAS_LIST").getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element) {
						tareasRegistradas.add(texto(peticion, "USUARIO") + "|" + texto((Element) n, "ID") + "|"
								+ texto((Element) n, "CHECK_AUX") + "|" + texto((Element) n, "NOTAS_AUX"));
						registradas++;
					}
				}
				return registradas > 0 ? respuesta(String.valueOf(registradas), "Tareas registradas", "") : respuesta("0", "Sin tareas", "");
			default:
				return respuesta("0", "Notificacion desconocida: " + tipo, "");
		}
	}

	private String fichaje(String cliente, Element peticion) {
		if (!clientes.contains(cliente)) {
			return respuesta("0", "Cliente desconocido: " + cliente, "");
		}
		String tipoEntidad = texto(peticion, "TIPO_ENTIDAD");
		String entidad = texto(peticion, "ENTIDAD");
		for (String[] u : usuarios) {
			String clave = "REFNFC".equals(tipoEntidad) ? u[3] : u[2];
			if (u[1].equals(cliente) && clave.equalsIgnoreCase(entidad)) {
				fichajes.add(String.join("|", cliente, tipoEntidad, entidad, texto(peticion, "TIPO_FICHAJE"), texto(peticion, "MODO_ENVIO"),
						texto(peticion, "METODO"), texto(peticion, "FECHA"), texto(peticion, "HORA"), texto(peticion, "TELEFONO")));
				return respuesta("1", "Fichaje registrado", "<USUARIO>" + u[4] + "</USUARIO><ID_SERVICIO>" + u[5] + "</ID_SERVICIO><TAREAS_MOSTRAR>"
						+ u[6] + "</TAREAS_MOSTRAR><TAREAS_CHEQUEAR>" + u[7] + "</TAREAS_CHEQUEAR>");
			}
		}
		return respuesta("0", "Usuario desconocido: " + entidad, "");
	}

	private static String respuesta(String codigo, String mensaje, String resto) {
		return "<GESADWS_RESPUESTA><RETURN_CODE>" + codigo + "</RETURN_CODE><RETURN_MSG>" + escapa(mensaje) + "</RETURN_MSG>" + resto + "</GESADWS_RESPUESTA>";
	}

	private static int compara(String a, String b) {
		String[] pa = a.split("\\."), pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int diferencia = (i < pa.length ? Integer.parseInt(pa[i].trim()) : 0) - (i < pb.length && !pb[i].isBlank() ? Integer.parseInt(pb[i].trim()) : 0);
			if (diferencia != 0) {
				return diferencia;
			}
		}
		return 0;
	}

	// ---------------------------------------------------------------- servicio de visitas y documentos

	private String visita(Element metodo) {
		if (!clientes.contains(texto(metodo, "empresa"))) {
			return "<valor>-2</valor><msg>Empresa desconocida</msg>";
		}
		visitas.add(String.join("|", texto(metodo, "empresa"), texto(metodo, "usuario"), texto(metodo, "tlf"), texto(metodo, "fecha"),
				texto(metodo, "hora"), texto(metodo, "tipo_fichaje"), texto(metodo, "referencia")));
		return "<valor>" + visitas.size() + "</valor><msg>Visita registrada</msg>";
	}

	private String visitaCodificada(Element metodo) {
		if (texto(metodo, "cadena").isEmpty()) {
			return "<valor>-1</valor><msg>Cadena vacia</msg>";
		}
		visitas.add(texto(metodo, "cadena") + "|" + texto(metodo, "referencia"));
		return "<valor>" + visitas.size() + "</valor><msg>Visita registrada</msg>";
	}

	private String documento(Element metodo) {
		byte[] datos = Base64.getMimeDecoder().decode(texto(metodo, "docbinaryarray"));
		if (datos.length == 0) {
			return "0";
		}
		documentos.put(texto(metodo, "docname"), datos);
		return String.valueOf(datos.length);
	}

	// ---------------------------------------------------------------- XML y HTTP

	private static Element hijo(Element padre, String nombre) {
		for (Node n = padre == null ? null : padre.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (nombre == null || nombre.equals(n.getLocalName() == null ? n.getNodeName() : n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String texto(Element padre, String nombre) {
		Element e = hijo(padre, nombre);
		return e == null ? "" : e.getTextContent().trim();
	}

	private static String escapa(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static byte[] sobre(String cuerpo) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ cuerpo + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	private static void responder(HttpExchange ex, int codigo, String tipo, byte[] cuerpo) throws IOException {
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(codigo, cuerpo.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(cuerpo);
		}
	}
}
