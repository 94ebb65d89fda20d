package velbetia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The provisioning protocol's rules: the four messages, each written by XmlParser on one side and
 * read by XmlParser on the other, with the client's configuration against the server side
 * configured as the stand-in is (stubs/stand-in.properties: alice/password, first counter 42).
 */
public class ProtocolTest {

	private StandInServer server;

	private XmlParser client;

	private ProvisioningSink sink;

	@Before
	public void configure() throws Exception {
		server = new StandInServer(new File("stubs/stand-in.properties"), 0);
	}

	@After
	public void stop() {
		// Each test starts its own server, so each must free its port here.
		server.stop();
	}

	/**
	 * ClientHello, ServerHello, ClientNonce as alice with this password; returns the ServerFinished.
	 */
	private String serverFinished(String password) throws ProtocolException {
		XmlParser serverSide = new XmlParser(server);
		client = new XmlParser(new DskppConfiguration());
		sink = new ProvisioningSink();
		DeviceLicense device = new DeviceLicense("DeviceId", Namespaces.DSKPP);
		device.getSerialNo().setValue(null);
		String clientHello = client.createClientHello(sink, device);
		String serverHello = serverSide.parseString(clientHello).toXml();
		DskppMessage nonce = client.parseStringUnvalidated(serverHello);
		// The credentials are set after the ServerHello is read and before initializeMessage
		// builds the ClientNonce from this sink.
		sink.setUsername("alice");
		sink.setPassword(password);
		String clientNonce = client.initializeMessage(nonce).toXml();
		// With a wrong password the server side still answers with a ServerFinished carrying the
		// failure status; the client refuses it only later.
		return serverSide.parseString(clientNonce).toXml();
	}

	/** The client refuses the ServerFinished with this status and this reason, and keeps no key. */
	private void assertRefused(ResultStatus status, String reason, String serverFinished) {
		try {
			client.parseString(serverFinished);
			fail("accepted");
		} catch (ProtocolException e) {
			assertEquals(status, e.getError());
			assertEquals(reason, e.getMessage());
		}
		// A refused ServerFinished must leave no key in the sink.
		assertNull(sink.keyMaterial);
	}

	@Test
	public void bothSidesHoldTheSameKey() throws Exception {
		String finished = serverFinished("password");
		client.parseString(finished);
		KeyMaterial sent = server.getDelivered("alice");
		assertEquals(20, sink.getDerivedKey().length);
		// The two sides derive the key separately, and the keys must match byte for byte.
		assertArrayEquals(sent.getBytes(), sink.getDerivedKey());
		assertEquals(42, sent.getCounter());
		assertEquals(42, sink.getOtpIndex());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		assertRefused(ResultStatus.AUTHENTICATION_FAILED, "Not success status", serverFinished("wrong"));
		// A refused user gets no key recorded on the server side either.
		assertNull(server.getDelivered("alice"));
	}

	@Test
	public void changedMacIsRefused() throws Exception {
		String finished = serverFinished("password");
		// This is the first character after the '>' that follows "Mac ", which is the first
		// character of the MAC value.
		int mac = finished.indexOf('>', finished.indexOf("Mac ")) + 1;
		// Swapping 'A' and 'B' always changes the character, even when it is already 'A'.
		char c = finished.charAt(mac);
		assertRefused(ResultStatus.ABORT, "MAC did not match",
				finished.substring(0, mac) + (c == 'A' ? 'B' : 'A') + finished.substring(mac + 1));
	}

	@Test
	public void keyTypeNotAgreedIsRefused() throws Exception {
		String finished = serverFinished("password");
		assertRefused(ResultStatus.KEY_TYPE_MISMATCH, "VelbeTiaServerFinished contained a KeyType"
				+ " that wasn't agreed on during VelbeTiaServerHello",
				finished.replace(KeyAlgorithm.DEFAULT.getName(), "urn:example:other-key-type"));
	}

	/** An offer is found by its name alone, in a list and in a hash set alike. */
	@Test
	public void offerIsFoundByItsName() {
		NamedFlag offered = new DskppBindRequest("urn:example:alg", false);
		NamedFlag accepted = new DskppBindRequest("urn:example:alg", true);
		// Equality ignores the flag. HashSet lookup below also needs the hash codes to ignore it.
		assertEquals(accepted, offered);
		assertTrue(new HashSet(Collections.singleton(accepted)).contains(offered));
	}

	/** Every key protection method set is written, and none when none is set. */
	@Test
	public void protectionMethodsAreAllWritten() throws Exception {
		PassValueElement fourPass = new PassValueElement("FourPass");
		fourPass.setProtectionMethods(new String[0]);
		assertFalse(fourPass.toXmlString().contains("SupportedKeyProtectionMethod"));
		fourPass.setProtectionMethods(new String[] { "urn:example:a", "urn:example:b" });
		String xml = fourPass.toXmlString();
		assertTrue(xml.contains(">urn:example:a<"));
		assertTrue(xml.contains(">urn:example:b<"));
	}

	/** A set asked for sorted is written in DER order: by the bytes of its elements. */
	@Test
	public void sortedSetIsInDerOrder() throws Exception {
		ObjectList list = new ObjectList();
		list.add(new OctetStringObject(new byte[] { 2 }));
		list.add(new OctetStringObject(new byte[] { 1 }));
		// 0x31 is the SET tag and 6 is the length. Each element is 04 01 xx, an OCTET STRING of
		// one byte, so sorting puts 04 01 01 first. Unsorted keeps the order the elements were
		// added.
		assertArrayEquals(new byte[] { 0x31, 6, 4, 1, 1, 4, 1, 2 }, Sequences.setOf(list, true).getEncoded());
		assertArrayEquals(new byte[] { 0x31, 6, 4, 1, 2, 4, 1, 1 }, Sequences.setOf(list, false).getEncoded());
	}
}
