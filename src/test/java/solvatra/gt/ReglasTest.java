/*
 * Tests the rules the background jobs rely on. Server XML responses must be read into response
 * objects with defaults for missing or empty tags, escaped text joined whole, and malformed input
 * read as error. A clock-in counts as repeated only for the same type within five minutes of a
 * stored one. Request builders must give an empty string for values they do not accept.
 */
package solvatra.gt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import gt.databases.manageBD;
import solvatra.gt.serviceWEBTC.GTResponseMetodoWEB;
import solvatra.gt.serviceWEBTC.ResponseMetodos.GTResponseDameTareas;
import solvatra.gt.serviceWEBTC.ResponseMetodos.GTResponseDameVersion;
import solvatra.gt.serviceWEBTC.ResponseMetodos.GTResponseIdentificacion;
import solvatra.gt.serviceWEBTC.ResponseMetodos.GTResponseRegistraFichaje;
import solvatra.gt.serviceWEBTC.ResponseMetodos.GTResponseRegistraTareas;
import solvatra.gt.serviceWEBTC.metodos.GTRegistraFICHAJE;
import solvatra.gt.serviceWEBTC.metodos.GTRegistraTareas;

/** Las reglas en que se apoyan los trabajos: la lectura de las respuestas y el fichaje repetido. */
public class ReglasTest extends PruebaApp {

	@Test
	public void lasRespuestasIncompletasMantienenSusValoresPorDefecto() {
		GTResponseRegistraFichaje fichaje = new GTResponseRegistraFichaje();
		fichaje.of_ProcesaXML("<GESADWS_RESPUESTA><RETURN_CODE>1</RETURN_CODE><TAREAS_MOSTRAR> </TAREAS_MOSTRAR></GESADWS_RESPUESTA>");
		assertEquals(1, fichaje.getReturnCode());
		assertEquals(0, fichaje.getUsuario());
		assertEquals("N", fichaje.getTareasMostrar());
		assertEquals("N", fichaje.getTareasChequear());
		assertEquals("0", fichaje.getIdServicio());

		GTResponseIdentificacion identificacion = new GTResponseIdentificacion();
		identificacion.of_ProcesaXML("<GESADWS_RESPUESTA><RETURN_MSG>sin codigo</RETURN_MSG></GESADWS_RESPUESTA>");
		assertEquals(-1, identificacion.getRetorno());
		assertEquals("sin codigo", identificacion.getMsg());

		GTResponseRegistraTareas tareas = new GTResponseRegistraTareas();
		tareas.of_ProcesaXML("<GESADWS_RESPUESTA><RETURN_CODE></RETURN_CODE></GESADWS_RESPUESTA>");
		assertEquals(-1, tareas.getRetorno());

		GTResponseDameTareas dameTareas = new GTResponseDameTareas();
		dameTareas.of_ProcesaXML("<GESADWS_RESPUESTA><RETURN_CODE>1</RETURN_CODE><TAREAS_LIST><TAREA><TAREA_ID>7</TAREA_ID></TAREA></TAREAS_LIST></GESADWS_RESPUESTA>");
		assertEquals(1, dameTareas.getNumberTareas());
		assertEquals("7", dameTareas.getTareas().get(0).get_TareaID());
		assertEquals("", dameTareas.getTareas().get(0).getActiva());

		GTResponseDameVersion version = new GTResponseDameVersion();
		version.of_ProcesaXML("<GESADWS_RESPUESTA><ACTUALIZA>TRUE</ACTUALIZA></GESADWS_RESPUESTA>");
		assertEquals("TRUE", version.getActualiza());
		assertEquals("", version.getRuta());
	}

	@Test
	public void losTextosPartidosPorEntidadesSeLeenEnteros() {
		String msg = "<RETURN_CODE>1</RETURN_CODE><RETURN_MSG>Alta &amp; baja</RETURN_MSG>";
		GTResponseIdentificacion identificacion = new GTResponseIdentificacion();
		identificacion.of_ProcesaXML("<GESADWS_RESPUESTA>" + msg + "</GESADWS_RESPUESTA>");
		assertEquals("Alta & baja", identificacion.getMsg());
		GTResponseRegistraFichaje fichaje = new GTResponseRegistraFichaje();
		fichaje.of_ProcesaXML("<GESADWS_RESPUESTA>" + msg + "</GESADWS_RESPUESTA>");
		assertEquals("Alta & baja", fichaje.getReturnMsg());
		GTResponseRegistraTareas tareas = new GTResponseRegistraTareas();
		tareas.of_ProcesaXML("<GESADWS_RESPUESTA>" + msg + "</GESADWS_RESPUESTA>");
		assertEquals("Alta & baja", tareas.getMsg());
		GTResponseDameVersion version = new GTResponseDameVersion();
		version.of_ProcesaXML("<GESADWS_RESPUESTA><RUTA_ACTU>http://h/a?v=1&amp;n=2</RUTA_ACTU></GESADWS_RESPUESTA>");
		assertEquals("http://h/a?v=1&n=2", version.getRuta());
		GTResponseDameTareas dameTareas = new GTResponseDameTareas();
		dameTareas.of_ProcesaXML("<GESADWS_RESPUESTA>" + msg + "<TAREAS_LIST><TAREA><NOTAS_COORD>Llaves &amp; mando</NOTAS_COORD></TAREA></TAREAS_LIST></GESADWS_RESPUESTA>");
		assertEquals("Llaves & mando", dameTareas.getTareas().get(0).getNotasCoord());
	}

	@Test
	public void lasRespuestasMalFormadasSeLeenComoError() {
		// The document breaks inside ACTUALIZA. The identification and task responses read -1 even
		// though RETURN_CODE 1 came first. The task list stays empty and ACTUALIZA stays "".
		String cortada = "<GESADWS_RESPUESTA><RETURN_CODE>1</RETURN_CODE><ACTUALIZA>TRUE";
		GTResponseIdentificacion identificacion = new GTResponseIdentificacion();
		identificacion.of_ProcesaXML(cortada);
		assertEquals(-1, identificacion.getRetorno());
		GTResponseRegistraTareas tareas = new GTResponseRegistraTareas();
		tareas.of_ProcesaXML(cortada);
		assertEquals(-1, tareas.getRetorno());
		GTResponseDameTareas dameTareas = new GTResponseDameTareas();
		dameTareas.of_ProcesaXML(cortada);
		assertEquals(0, dameTareas.getNumberTareas());
		GTResponseDameVersion version = new GTResponseDameVersion();
		version.of_ProcesaXML(cortada);
		assertEquals("", version.getActualiza());
	}

	@Test
	public void elEnvioDePendientesLeeElCodigoYElMensaje() {
		GTResponseMetodoWEB respuesta = new GTResponseMetodoWEB();
		// Spaces around values are trimmed: " 3 " gives 3 and " ok " gives "ok". Empty input gives
		// 0, not -1.
		respuesta.of_ProcesaXML("<GESADWS_RESPUESTA><RETURN_CODE> 3 </RETURN_CODE><RETURN_MSG> ok </RETURN_MSG></GESADWS_RESPUESTA>");
		assertEquals(3, respuesta.getRetorno());
		assertEquals("ok", respuesta.getMsg());
		respuesta.of_ProcesaXML("");
		assertEquals(0, respuesta.getRetorno());
	}

	@Test
	public void unFichajeSoloEsRepetidoSiCoincideEnCincoMinutos() {
		manageBD bd = new manageBD();
		// manageBD creates and updates the tables itself, so both run before the first query.
		bd.createBD(app);
		bd.updateBD(app);
		assertFalse(bd.repetido(app, fichaje("E", "10:00:00")));
		bd.insertBD(app, "0000000004", "600111222", "17/12/2026", "10:00:00", "CENTRO_123456", "E", "S", "WEB", "QR", "USUARI");
		// Against the 10:00:00 entry, 10:04:59 is 299 s later and repeated, and 10:05:01 is 301 s
		// later and not. An "S" at 10:01:00 differs in type and is not repeated.
		assertTrue(bd.repetido(app, fichaje("E", "10:04:59")));
		assertFalse(bd.repetido(app, fichaje("E", "10:05:01")));
		assertFalse(bd.repetido(app, fichaje("S", "10:01:00")));
		bd.insertBD(app, "0000000004", "600111222", "17/12/2026", "11:58:30", "CENTRO_123456", "E", "S", "WEB", "QR", "USUARI");
		// 11:58:30 to 12:01:00 is 150 s, so the window also works across the hour.
		assertTrue(bd.repetido(app, fichaje("E", "12:01:00")));
		bd.insertBD(app, "0000000004", "600111222", "17/12/2026", "12:03", "CENTRO_123456", "E", "S", "WEB", "QR", "USUARI");
		// The stored time "12:03" has no seconds yet still matches 12:05:00; the 11:58:30 row is
		// 390 s away, so only this row can match.
		assertTrue(bd.repetido(app, fichaje("E", "12:05:00")));
	}

	private GTRegistraFICHAJE fichaje(String tipo, String hora) {
		// Argument order: company, mode, "O", type, reference, user, phone, date, time.
		return new GTRegistraFICHAJE("CENTRO_123456", "QR", "O", tipo, "USUARI", "0000000004", "600111222", "17/12/2026", hora);
	}

	@Test
	public void unFichajeConValoresNoAdmitidosNoFormaPeticion() {
		// A valid clock-in puts the user in ENTIDAD, while type "X" gives an empty request.
		// Undecryptable text gives an empty user and product "Error". The task request with these
		// lists is also empty.
		assertTrue(fichaje("E", "10:00:00").getXMLFichaje().contains("<ENTIDAD>0000000004</ENTIDAD>"));
		assertEquals("", fichaje("X", "10:00:00").getXMLFichaje());
		assertEquals("", new DecodeFichaje("no cifrado").getUsuario());
		assertEquals("Error", new DecodeFichaje("no cifrado").getProducto());
		ArrayList<String> una = new ArrayList<>(Arrays.asList("11"));
		assertEquals("", new GTRegistraTareas("CENTRO_123456", "101", "17/12/2026", "10:00:00", "600111222", "5001", una, new ArrayList<>(), una).getXMLTareas());
	}
}
