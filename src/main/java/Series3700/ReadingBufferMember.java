/*
 * Holds one reading buffer's settings (append mode, whether channel and timestamp are collected,
 * base timestamp, capacity, count, name) and its entries, kept in a map sorted by integer index.
 * Settings come from explicit values, from a ReadingBufferInfoPacket, or from another member.
 * Entries come in two ways: a batch from a ReadingBufferEntryPacket, keyed from the packet's start
 * index, or one at a time from a DmmMeasurePacket, keyed after the current entry count. The batch
 * form also feeds a list supplied by the caller, which it reorders in append mode.
 */
package Series3700;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * This class is used to hold information about a 
 * reading buffer and its entries.
 */
public class  ReadingBufferMember
{
	public  boolean append = true;
	public  boolean collectChan = true;
	public  boolean collectTimestamp = true;
	
	private long basetimestamp_sec;
	private long basetimestamp_nsec;
	
	public  long capacity;
	public  long count;
	
	public  String name;
	
	/**
	 * Because the map is sorted, firstKey is always the lowest index; putting a key that already
	 * exists replaces the entry stored under it.
	 */
	public TreeMap<Integer,ReadingBufferEntryMember> entries=new TreeMap<Integer, ReadingBufferEntryMember>();

	public ReadingBufferMember() {}
	
	public ReadingBufferMember(String name) { this.name = name;}
	
	/**
	 * Create a new Reading Buffer Information Member
	 * 
	 * @param append
	 * @param collectChan
	 * @param collectTimestamp
	 * @param basetimestamp_sec
	 * @param basetimestamp_nsec
	 * @param capacity
	 * @param count
	 * @param name
	 */
	public ReadingBufferMember(boolean append,
	boolean collectChan,
	boolean collectTimestamp,
	long basetimestamp_sec,
	long basetimestamp_nsec,
	long capacity,
	long count,
	String name) {
		
		super();

		this.append = append;
		this.collectChan = collectChan;
		this.collectTimestamp = collectTimestamp;
		this.basetimestamp_sec = basetimestamp_sec;
		this.basetimestamp_nsec = basetimestamp_nsec;
		this.capacity = capacity;
		this.count = count;
		this.name = name;
	}
	
	public ReadingBufferMember(ReadingBufferInfoPacket readingBufInfoPacket){
		// Any nonzero appendmode counts as append. In elements, bit 0x02 turns on channel
		// collection and bit 0x04 turns on timestamp collection, so 0x06 sets both and 0x04 sets
		// timestamps only.
		this.append = (readingBufInfoPacket.appendmode > 0);
		this.collectChan = ((readingBufInfoPacket.elements & 0x02) > 0);		
		this.collectTimestamp = ((readingBufInfoPacket.elements & 0x04) > 0);
		this.basetimestamp_sec = readingBufInfoPacket.basetimestamp_sec;
		this.basetimestamp_nsec = readingBufInfoPacket.basetimestamp_nsec;
		this.capacity = readingBufInfoPacket.capacity;
		this.count = readingBufInfoPacket.count;
		this.name = readingBufInfoPacket.name;
	}
	
	public void copyBufferMember(ReadingBufferInfoPacket readingBufInfoPacket){
		this.append = (readingBufInfoPacket.appendmode > 0);
		this.collectChan = ((readingBufInfoPacket.elements & 0x02) > 0);		
		this.collectTimestamp = ((readingBufInfoPacket.elements & 0x04) > 0);
		this.basetimestamp_sec = readingBufInfoPacket.basetimestamp_sec;
		this.basetimestamp_nsec = readingBufInfoPacket.basetimestamp_nsec;
		this.capacity = readingBufInfoPacket.capacity;
		this.count = readingBufInfoPacket.count;
		this.name = readingBufInfoPacket.name;
	}
	
	/**
	 * Only the settings are copied; the entries map of this member is left as it was.
	 */
	public void copyBufferMember(ReadingBufferMember readingBuf){
		this.append = readingBuf.append;
		this.collectChan = readingBuf.collectChan;		
		this.collectTimestamp = readingBuf.collectTimestamp;
		this.basetimestamp_sec = readingBuf.basetimestamp_sec;
		this.basetimestamp_nsec = readingBuf.basetimestamp_nsec;
		this.capacity = readingBuf.capacity;
		this.count = readingBuf.count;
		this.name = readingBuf.name;
	}
	
	
	
	/**
	 * Entry i of the packet is stored under start_index + i, so start_index 5 with num_entries 3
	 * gives keys 5, 6 and 7. Each per-entry array in the packet must hold at least num_entries
	 * items.
	 */
	public void addEntry(ReadingBufferEntryPacket readingEntryPacket, ArrayList<ReadingBufferEntryMember> qs){
		int index = (int)readingEntryPacket.start_index;
		for(int i =0; i< readingEntryPacket.num_entries; i++){
			ReadingBufferEntryMember readingEntryMember = 
				new ReadingBufferEntryMember(index + i, 
						readingEntryPacket.raw[i], 
						readingEntryPacket.unit[i], 
						readingEntryPacket.t_sec[i], 
						readingEntryPacket.t_nsec[i], 
						readingEntryPacket.channel[i]);
			entries.put( index + i, readingEntryMember);
			qs.add(readingEntryMember);
		}
		
		if(!this.append)return;
		
		//In append mode, put the oldest entry at the front of the list
		if(readingEntryPacket.num_entries > 0){
			// The lowest key in the whole map is used, not just the lowest from this packet. That
			// entry is removed from qs if present and then inserted at position 0.
			if(entries.size() > 0 && this.append){
				ReadingBufferEntryMember oldest = entries.get(entries.firstKey());
				qs.remove(oldest);
				qs.add(0,oldest);
			}
		}
	}
	
	/**
	 * Adds a measurement as the next entry of this buffer
	 * @param measurePacket
	 */
	public void addEntry(DmmMeasurePacket measurePacket){
		// The key is the current entry count plus one. An empty map therefore gives 1, and the
		// next call gives 2.
		int index = entries.size() + 1;
			ReadingBufferEntryMember  readingEntryMember = 
				new ReadingBufferEntryMember(index,  
						measurePacket.get_value(), 
						INST.getReadingUnit(measurePacket.formatted), 
						measurePacket.tv_sec, 
						measurePacket.tv_nsec, 
						"N/A");
		entries.put( index, readingEntryMember);			
	}
	
	/**
	 * Returns null when no entry is stored under entryIndex.
	 */
	public ReadingBufferEntryMember getEntry(int entryIndex){
		
		if(entries.get(entryIndex) != null)
			return entries.get(entryIndex);
		
		return null;
	}
	
	public int getEntriesCount(){		
		return entries.size();
	}
	
	/**
	 * Only the entries are dropped; capacity, count and the other settings keep their values.
	 */
	public void clearEntries(){
		entries.clear();
	}

}
