package velbetia;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.security.Key;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Provisioning stand-in: a small HTTP server on 127.0.0.1 that stands in for the real
 * provisioning server, which cannot be had. Each POSTed message is handed to the project's own
 * server side (new XmlParser(config).parseString(body)) and the reply is the XML of the message
 * that gives back; a refusal is the server's ServerFinished with its status. No reply is canned.
 * Its configuration (users and passwords, RSA key and certificate, key type, first counter, port)
 * is read from stubs/stand-in.properties. Start: mvn -q test-compile exec:exec@stub
 */
public final class StandInServer extends DskppConfiguration implements KeyBundle, HttpHandler {

	private Hashtable users = new Hashtable();
	private String keyType;
	private long firstCounter;
	private Key privateKey;
	private X509Certificate certificate;
	private HttpServer server;
	private String url;

	/**
	 * Reads the configuration and starts serving on 127.0.0.1.
	 * @param properties the configuration file
	 * @param port the port, or -1 for the configured one (0 takes a free port)
	 */
	public StandInServer(File properties, int port) throws Exception {
		Properties p = new Properties();
		InputStream in = new FileInputStream(properties);
		p.load(in);
		in.close();
		for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			if (name.startsWith("user.")) {
				String id = name.substring(5);
				users.put(id, new ClientContext(id, new String[] { p.getProperty(name) }));
			}
		}
		keyType = p.getProperty("keytype");
		firstCounter = Long.parseLong(p.getProperty("first.counter"));
		char[] password = p.getProperty("keystore.password").toCharArray();
		java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
		in = new FileInputStream(new File(properties.getAbsoluteFile().getParentFile(),
				p.getProperty("keystore")));
		store.load(in, password);
		in.close();
		privateKey = store.getKey(p.getProperty("keystore.alias"), password);
		certificate = (X509Certificate) store.getCertificate(p.getProperty("keystore.alias"));
		if (port < 0) {
			port = Integer.parseInt(p.getProperty("port"));
		}
		// A request not read within 5 s (e.g. https:// to this plain http port) is dropped, so
		// the client sees a failed connection instead of waiting for ever.
		System.setProperty("sun.net.httpserver.maxReqTime", "5");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(p.getProperty("path"), this);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + p.getProperty("path");
	}

	/**
	 * Starts the stand-in: arguments are the configuration file and, optionally, a port.
	 */
	public static void main(String[] args) throws Exception {
		StandInServer s = new StandInServer(new File(args[0]),
				args.length > 1 ? Integer.parseInt(args[1]) : -1);
		System.out.println("Provisioning stand-in at " + s.getUrl() + ", users " + s.users.keySet());
	}

	/**
	 * @return the provisioning address
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the key material last delivered to the user, or null
	 */
	public KeyMaterial getDelivered(String user) {
		return ((ClientContext) users.get(user)).keyMaterial;
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * One message in, the server side's answer out; requests are handled one at a time.
	 */
	public void handle(HttpExchange exchange) throws IOException {
		int status = HttpURLConnection.HTTP_OK;
		String reply;
		try {
			String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			reply = new XmlParser(this).parseString(body).toXml();
		} catch (ProtocolException e) {
			System.out.println("Refused: " + e.getError() + " " + e.getMessage());
			reply = new ServerFinished(null, e.getError()).toXml();
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = HttpURLConnection.HTTP_INTERNAL_ERROR;
			reply = e.toString();
		}
		report();
		byte[] out = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/dskpp+xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private Hashtable reported = new Hashtable();

	/**
	 * Prints each key newly delivered: user, key (hex) and first counter.
	 */
	private void report() {
		for (Enumeration e = users.elements(); e.hasMoreElements();) {
			ClientContext u = (ClientContext) e.nextElement();
			if (u.keyMaterial != null && reported.get(u.getId()) != u.keyMaterial) {
				reported.put(u.getId(), u.keyMaterial);
				System.out.println("Delivered to " + u.getId() + ": key "
						+ new String(Hex.encode(u.keyMaterial.getBytes())) + ", counter "
						+ u.keyMaterial.getCounter());
			}
		}
	}

	public KeyBundle createAuthentication() {
		return this;
	}

	public AttributeList createKeyTypes() {
		AttributeList message = new AttributeList();
		message.add(new DskppSessionRequest(keyType));
		return message;
	}

	public long getFirstCounter() {
		return firstCounter;
	}

	public ClientContext findUser(String clientId) {
		return clientId == null ? null : (ClientContext) users.get(clientId);
	}

	public CertificateWrapper getCertificate() {
		try {
			return new CertificateWrapper((DerSequence) new DerStreamReader(
					new ByteArrayInputStream(certificate.getEncoded())).readObject());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Key getPublicKey() {
		return certificate.getPublicKey();
	}

	public Key getPrivateKey() {
		return privateKey;
	}

	/** No pre-shared key: key transport only. */
	public Key getMacKey() {
		return null;
	}

	public Key getEncKey() {
		return null;
	}

	public EmptyHolder getEncAlg() {
		return null;
	}

	public EmptyHolder getMacAlg() {
		return null;
	}
}
