import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The local top scores and the balance kept between runs. Record 1 of the record store holds the
 * six names and scores, then the balance. What was saved is read once, when the class is first
 * used.
 */
final class ScoreBoard
{
	static String[] names = {"", "", "", "", "", ""};
	static int[] scores = new int[6];
	static int startBalance;

	static
	{
		load();
	}

	static void load()
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore("Wheelette", true);
			if(store.getNumRecords() > 0)
			{
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				for(int i = 0; i < names.length; i++)
				{
					names[i] = in.readUTF();
					scores[i] = in.readInt();
				}
				startBalance = in.readInt();
			}
			store.closeRecordStore();
		}
		catch(Exception e)
		{
			System.out.println("Exception caught " + e);
		}
	}

	static void saveScores(String[] names, int[] scores)
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for(int i = 0; i < names.length; i++)
			{
				out.writeUTF(names[i]);
				out.writeInt(scores[i]);
			}
			out.writeInt(startBalance);
			byte[] data = bytes.toByteArray();

			RecordStore store = RecordStore.openRecordStore("Wheelette", true);
			if(store.getNumRecords() == 0)
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(1, data, 0, data.length);
			store.closeRecordStore();
		}
		catch(Exception e)
		{
			System.out.println("Exception caught " + e);
		}
	}

	static void saveStartBalance()
	{
		saveScores(names, scores);
	}

	/**
	 * Orders both arrays together, highest score first. Equal scores keep their order.
	 */
	static void sortScores(String[] names, int[] scores)
	{
		for(int i = 1; i < scores.length; i++)
		{
			String name = names[i];
			int score = scores[i];
			int j = i - 1;
			while(j >= 0 && scores[j] < score)
			{
				names[j + 1] = names[j];
				scores[j + 1] = scores[j];
				j--;
			}
			names[j + 1] = name;
			scores[j + 1] = score;
		}
	}
}
