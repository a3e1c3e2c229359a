/*
 * Buffers strings and ints and persists them as one record in a MIDP record store named at
 * construction, reading them back as a Vector in the same order. save and load open and close the
 * store around each call, and record 1 is the only record used. Each entry is written as a tag
 * byte, 0 for a UTF string and 1 for an int, after a leading entry count.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

final public class SaveStore
{
	private String name;
	/**
	 * Static, so every SaveStore instance shares this handle; each method reopens it before use.
	 */
	private static RecordStore recordStore;
	private static int recordCount;
	private Vector entries;

	/**
	 * Opening with create set to true makes the store exist before the first save or load;
	 * failures here are ignored.
	 */
	public SaveStore(String recordName) {
		
		entries=new Vector();
		name=recordName;
		try {
			recordStore=RecordStore.openRecordStore(name,true);
			recordStore.closeRecordStore();
		}

		catch (Exception ignore) {
		}
	}

	final public String getName() {
		
		return name;
	}

	final public void addInt(int value) {
		
		entries.addElement(GameUtil.boxInt(value));
	}

	final public void addString(String value) {
		
		entries.addElement(value);
	}

	/**
	 * Returns false on any store error; the buffered entries are cleared during serialization
	 * either way.
	 */
	final public boolean save() {
		
		byte[] buffer=serialize();
		try {
			recordStore=RecordStore.openRecordStore(name,true);
			if (recordStore.getNumRecords() > 0) {
				recordStore.setRecord(1, buffer, 0, buffer.length);
			} else {
				recordStore.addRecord(buffer, 0, buffer.length);
			}
			recordStore.closeRecordStore();
			return true;
		}

		catch (Exception ignore) {
			try {
				recordStore.closeRecordStore();
			}

			catch (Exception closed) {
			}
		}
		return false;
	}

	/**
	 * Any failure, including a store with no record yet, yields an empty or partial Vector instead
	 * of an exception.
	 */
	final public Vector load() {
		
		Vector record=new Vector();
		try {
			recordStore=RecordStore.openRecordStore(name,true);
			byte[] data=recordStore.getRecord(1);
			record=deserialize(data);
			recordStore.closeRecordStore();
		}

		catch (Exception ignore) {
			try {
				recordStore.closeRecordStore();
			}

			catch (Exception closed) {
			}
		}
		return record;
	}

	private byte[] serialize() {
		
		byte[] result=null;
		Object value=null;
		ByteArrayOutputStream byteStream=new ByteArrayOutputStream();
		DataOutputStream writer=new DataOutputStream(byteStream);
		try {
			// For entries "hero" and 7 the bytes are int 2, byte 0, UTF "hero", byte 1, int 7.
			writer.writeInt(entries.size());
			for (int index=0; index < entries.size(); index++) {
				value=entries.elementAt(index);
				if (value instanceof String) {
					writer.writeByte(0);
					writer.writeUTF((String)value);
				} else {
					writer.writeByte(1);
					writer.writeInt(GameUtil.unboxInt((Integer)value));
				}
			}
			entries.removeAllElements();
			result=byteStream.toByteArray();
		}

		catch (Exception error) {
			System.out.print(error);
		}
		return result;
	}

	static private Vector deserialize(byte[] data) {
		
		Vector results=new Vector();
		ByteArrayInputStream byteStream=new ByteArrayInputStream(data);
		DataInputStream reader=new DataInputStream(byteStream);
		try {
			// The count is kept in the static recordCount; a stream cut short ends the loop and
			// returns what was read so far.
			SaveStore.recordCount=reader.readInt();
			for (int index=0; index < SaveStore.recordCount; index++) {
				int flag=reader.readByte();
				if (flag==0) {
					results.addElement(reader.readUTF());
				} else {
					results.addElement(GameUtil.boxInt(reader.readInt()));
				}
			}
		}

		catch (Exception error) {
			System.out.print(error);
		}
		return results;
	}
}
