/*
 * Runs the host side of a packet protocol over a Connection, where every packet starts with a
 * 16-bit channel id, a 32-bit sequence id and a 32-bit body length. A daemon monitor thread reads
 * packets, handles channel 0 as administrative commands and passes each other channel to the one
 * local Subscriber registered for it. Other threads send through publish, reply and the register
 * methods, each serialised by outputLock and numbered from globalSequenceId. The constructor reads
 * the device handshake in configure and then calls restart, and runLock is held by the active loop
 * so restart and idle can wait for it to end. publishers and remoteSubscribers map both a name and
 * a numeric id to one shared list, so a change made through either key is seen through the other.
 */
package com.sellevo.framework.connection;

import com.sellevo.framework.FrameworkException;
import com.sellevo.framework.subscribers.Subscriber;
import com.sellevo.framework.utility.Mutex;

import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class ConnectionManager implements Runnable {
	private static final int INITIAL_CAPACITY = 4;

	/**
	 * Protocol version byte read first in configure; it is only logged.
	 */
	private int version = 0;

	private Connection connection;

	/*
	 * outputLock ensures atomic packet writes.
	 */
	private final Object outputLock = new Object();

	/**
	 * Scratch buffer reused by skip; its 256-byte size sets the largest chunk discarded per read.
	 */
	private byte[] skipArray = new byte[256];

	/**
	 * Local routing table: keys are publisher names (String) and channel ids (Integer), values are
	 * lists of Subscriber where registerSubscriber refuses a second entry; guarded by
	 * synchronizing on the map itself.
	 */
	private final Map publishers = new HashMap(INITIAL_CAPACITY);

	/**
	 * Subscriptions made by the device: each name and id key maps to one shared list holding one
	 * Boolean.TRUE per active remote subscription, so the list size is the subscription count.
	 */
	private final Map remoteSubscribers = new HashMap(INITIAL_CAPACITY);

	/**
	 * Next sequence id for outgoing packets; incremented only while outputLock is held.
	 */
	private long globalSequenceId = 0L;
	
	/**
	 * Set by restart and by CMD_IDLE_ACK so the run loop stops after the packet it is handling;
	 * run clears it once it is up.
	 */
	private boolean shutdown = false;
	
	/**
	 * Held by the active run loop for its whole life; restart and idle acquire it to learn that
	 * the loop has exited.
	 */
	private final Mutex runLock = new Mutex();
	
	/**
	 * Monitor object that restart waits on until the new run thread calls signal; null before the
	 * first restart.
	 */
	private Object started = null;
	
	private final EventListenerList listenerList = new EventListenerList();
	
	private ChangeEvent changeEvent;
	
	private boolean running;
	
	private boolean idled;
	
	/**
	 * Value the device sends as two bytes in configure; whichever byte order reproduces it decides
	 * the connection's endian.
	 */
	private static final int ENDIAN_CONSTANT = 31415;
	
	/**
	 * Channel id 0 carries the CMD_* administrative commands below, each sent as a 16-bit command
	 * followed by its content.
	 */
	public static final short CHANNEL_ADMINISTRATIVE = 0;
	
	public static final short CMD_REGISTER_PUBLISHER   = 1;
	
	public static final short CMD_REGISTER_SUBSCRIBER  = 2;
	
	public static final short CMD_UNREGISTER_SUBSCRIBER = 3;
	
	public static final short CMD_IDLE = 4;
	
	public static final short CMD_IDLE_ACK = 5;
	
	public static final short CMD_ACTIVE = 6;
	
	public static final short CMD_NOP = 7;

	public static final short CMD_ACK = 8;

	private static Logger logger = Logger.getLogger(ConnectionManager.class.getName());

	/**
	 * Reads the handshake from connection at once, so the device must send it during construction.
	 * On a bad handshake the connection is closed and no run loop is started.
	 */
	public ConnectionManager(Connection connection) {
		this.connection = connection;
		
		// Note: 'version' and endian are configured (once) below
		if (configure())
		{
			restart();
		}
		else
		{
			connection.close();
			logger.severe("One or more problems configuring connection... Aborting connection");
		}
	}
	
	public void setShutdown(boolean shutdown)
	{
		this.shutdown = shutdown;
	}
	
	/**
	 * Stops any current loop and starts a fresh monitor thread, returning once the new thread has
	 * signalled or about 5 seconds have passed. Setting shutdown first lets the old loop leave
	 * after its current packet and release runLock. If runLock cannot be obtained, this returns
	 * false and nothing is started.
	 */
	public boolean restart()
	{
		shutdown = true;
		if (runLock.acquire(15000l))
		{
			started = new Object();
			
			Thread monitor = new Thread(this);
			monitor.setDaemon(true);
			
			/* 
			** BLOCK ... until monitor signals that it has started
			*/
			synchronized (started)
			{
				// The thread is started while this thread holds the started monitor, so its
				// signal() cannot notify before this thread is waiting and the wakeup is not lost.
				monitor.start();
				
				/*
				** Release runLock so started-monitor can start
				*/
				runLock.release();
				
				// runLock was just released so the new thread's acquire in run can succeed; the
				// wait ends on its signal or after 5000 ms.
				try
				{
					//Wait 5 seconds for the thread to start
					started.wait(5000l);
				}
				catch (InterruptedException ie)
				{
					//Interrupted - continue
				}
			}
			
			logger.info("restart() successful");
		}
		else
		{
			logger.severe("Could not shutdown current thread");
			return false;
		}
		return true;
	}
	
	/**
	 * Wakes restart. It is called on success, on failing to get runLock, and again in run's
	 * finally block, where a second notify finds no waiter.
	 */
	private void signal()
	{
		if (started != null)
		{
			synchronized (started)
			{
				started.notify();
			}
		}
	}
	
	/**
	 * Reconnects if needed, tells the device it is active, then reads one packet header per pass
	 * and dispatches the body until shutdown is set or a read fails. Every exit path signals
	 * restart, clears running, releases runLock and fires a state change.
	 */
	public void run() {
		Integer publisherId = new Integer(1);
		
		// Gives up if the previous loop still holds runLock after 5000 ms, but still signals
		// restart so it does not wait out its full timeout.
		if (!runLock.acquire(5000l)) {
			logger.severe("Could not acquire 'runLock' resource");
			signal();
			return;
		}
		running = true;
		
		try {
			if (!connection.isConnected())
			{
				logger.info("Connection down - reconnecting");
				if (!connection.reconnect())
				{
					logger.severe("reconnection failed");
				}
				else
				{
					// Re-read version and endian after reconnecting
					configure();
				}
			}

			/* 
			** Mark loop as OK to run
			*/
			shutdown = false;
			
			/*
			** Tell device that it needs to wake up from being idle
			*/
			publish(CHANNEL_ADMINISTRATIVE, CMD_ACTIVE);
			// CMD_ACTIVE was just sent, so the connection is no longer marked idle.
			idled = false;
			
			/*
			** Let restart() return
			*/
			signal();
			
			logger.info("run loop has started");
			fireStateChanged();
			
			// shutdown is tested only after a whole packet, so a stop request takes effect once
			// the next packet has arrived and been consumed.
			do {
				int id = connection.getUInt16();
				long sequenceId = connection.getUInt32();
				long length = connection.getUInt32();
				// Each body must be fully consumed here or by skip; otherwise the next header
				// would be read from the middle of this body.
				if (id == 0) 
				{
					/* 
					** Administrative channel
					*/
					processPacket(length);
				}
				else 
				{
					// publisherId is the lookup key into publishers, whose numeric keys are
					// Integer; it is reassigned only when the channel differs from the previous
					// packet's.
					if (publisherId.intValue() != id)
					{
						// Avoid unnecessary object creations - just reassign when
						// incoming ID changes.
						publisherId = id;
					}
					// The lock is held while the subscriber reads the packet, so register and
					// unregister calls on other threads wait until it finishes.
					synchronized (publishers)
					{
						AbstractList subscribers = (AbstractList) publishers
								.get(publisherId);
						if (subscribers == null) 
						{
							logger
									.warning("Connection does not have a registered publisher with publisherId = "
											+ publisherId);
							skip(length);
						}
						else if (subscribers.size() > 0) 
						{
							// Only the first list entry receives the packet. It reads from
							// connection directly and returns how many of the length bytes it left
							// unread, and those bytes are then discarded.
							long skip = ((Subscriber) subscribers.get(0))
									.processPacket(id, sequenceId, length,
											connection);
							if (skip > 0) 
							{
								skip(skip);
							}
						}
						else
						{
							logger.warning("Received publication from publisher "
									+ publisherId
									+ " when there are no subscribers");
							skip(length);
						}
					}
				}
			}
			while (!shutdown);
		} 
		catch (IOException ioe)
		{
			// A read failure ends the loop: the connection is closed and a warning dialog is shown
			// from this monitor thread.
			logger.log(Level.SEVERE, "------------------------------------------------------\n"+ ioe.toString() + "\n--------------------------------------------------------------");
			connection.close();
			JOptionPane.showMessageDialog(null, "Lost connection to instrument.", "Warning Message", JOptionPane.WARNING_MESSAGE);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Error in run loop", e);
			connection.close();
		} 
		finally {
			signal();
			running = false;
			runLock.release();
		}

		logger.info("run loop has exited");
		fireStateChanged();
	}
	
	/**
	 * Reads the handshake: one version byte, two bytes compared with ENDIAN_CONSTANT, then a
	 * 16-bit count of reserved bytes that are read and dropped. Returns false only when neither
	 * byte order matches; an IOException is logged unless shutting down and returns the success
	 * value reached so far.
	 */
	private boolean configure()
	{
		boolean success = true;
		try
		{
			version = connection.getByte();
			logger.info("Connection version: " + version);

			int randomNumber1 = connection.getByte();
			int randomNumber2 = connection.getByte();
			
			// If the first byte is the high byte of ENDIAN_CONSTANT, BIG_ENDIAN is set; if the two
			// bytes arrive swapped, LITTLE_ENDIAN is set.
			if (((randomNumber1<<8) + randomNumber2)==ENDIAN_CONSTANT) {
				connection.setEndian(Connection.BIG_ENDIAN);
				logger.info("Little Endian!");
			}
			else if (((randomNumber2<<8) + randomNumber1)==ENDIAN_CONSTANT) {
				connection.setEndian(Connection.LITTLE_ENDIAN);
				logger.info("Big Endian!");
			}
			else {
				success = false;
				logger.severe("Unrecognized endian constant ("
						+ randomNumber1 + ", " + randomNumber2 + ").  Invalid version ("
						+ version + ")?");
			}

			/*
			** Skip the reserved bytes announced by the device
			*/
			int bytesToSkip = connection.getUInt16();
			// The count was read with getUInt16, so the endian chosen just above already applies
			// to it.
			for (int i=0; i<bytesToSkip; i++)
			{
				connection.getByte();
			}
		} 
		catch (IOException ioe) 
		{
			if (!shutdown)
			{
				logger.log(Level.SEVERE, "Problem with I/O during configuration", ioe);
			}
		}
		
		return success;
	}

	/**
	 * Adds the single local Subscriber for a publisher name, then sends CMD_REGISTER_SUBSCRIBER to
	 * the device. A second subscriber, whether a duplicate or not, throws FrameworkException
	 * before anything is sent.
	 */
	public void registerSubscriber(String publisherName, 
			                       Subscriber subscriber) throws FrameworkException, IOException
	{

		synchronized (publishers) 
		{
			AbstractList subscribers = (AbstractList) publishers.get(publisherName);
			if (subscribers == null) 
			{
				subscribers = new ArrayList(INITIAL_CAPACITY);
				publishers.put(publisherName, subscribers);
			}

			/*
			 * Don't allow same subscriber to receive duplicate updates from
			 * the same publisher.
			 */
			if (subscribers.contains(subscriber))
			{
				throw new FrameworkException("Duplicate subscriber for publisher: "
						+ publisherName);
			}

			if (subscribers.size() > 0)
			{
				throw new FrameworkException("Publisher ("+publisherName+") already has a subscriber");
			}

			/* 
			** Route publications to the registered subscriber
			*/
			subscriber.setPublisherName(publisherName);
			subscribers.add(subscriber);
		}

		synchronized (outputLock) 
		{
			byte[] name = publisherName.getBytes();
			// Content length is the 2-byte command plus the name bytes; for example, the name
			// "abc" gives 5.
			publishHeader(CHANNEL_ADMINISTRATIVE, globalSequenceId++, name.length + 2);
			connection.putUInt16(CMD_REGISTER_SUBSCRIBER);
			connection.putBytes(name);
			connection.flush();
		}
	}

	/**
	 * Removes the subscriber from its publisher's list and sends CMD_UNREGISTER_SUBSCRIBER. A list
	 * must already exist under the subscriber's publisher name.
	 */
	public void unregisterSubscriber(Subscriber subscriber) throws IOException
	{
		synchronized (publishers)
		{
			((AbstractList) publishers.get(subscriber.getPublisherName())).remove(subscriber);
		}
		
		synchronized (outputLock)
		{
			byte[] name = subscriber.getPublisherName().getBytes();
			publishHeader(CHANNEL_ADMINISTRATIVE, globalSequenceId++, name.length + 2);
			connection.putUInt16(CMD_UNREGISTER_SUBSCRIBER);
			connection.putBytes(name);
			connection.flush();
		}
	}

	/**
	 * Unregisters the head of each list until the list is empty. If a send throws, the rest of
	 * that list is cleared locally so the while loop cannot repeat on the same subscriber; the
	 * nested lock on publishers is re-entrant.
	 */
	public void unregisterAllSubscribers()
	{
		synchronized (publishers)
		{
			Iterator iterator;
			AbstractList subscribers;
			for (iterator=publishers.keySet().iterator(); iterator.hasNext(); )
			{
				if ((subscribers=(AbstractList)publishers.get(iterator.next()))!=null)
				{
					while (subscribers.isEmpty()==false)
					{
						try {
							unregisterSubscriber((Subscriber)subscribers.get(0));
						}
						catch (Exception e)
						{
							subscribers.clear();
						}
					}
				}
			}
		}
	}


	/**
	 * Announces a host-side publisher with CMD_REGISTER_PUBLISHER and its 16-bit id. When
	 * subscriber is given, both id and name are mapped to a fresh list holding it, replacing any
	 * earlier list. The remote subscription list for the name is kept if present and is also
	 * stored under the id, so publish(Integer, ...) can find it.
	 */
	public void registerPublisher(int publisherId, String publisherName, Subscriber subscriber) throws IOException {
		/*
		 * Send ...
		 * -----------------------------------------------------------
		 * |   publisherId  |            publisher's name            |
		 * |   unsigned     |                                        |
		 * |   16 bit int   |                                        |
		 * -----------------------------------------------------------
		 */
		Integer value = new Integer(publisherId);
		
		synchronized (outputLock) {
			// Length counts the 2-byte command, the 2-byte id and the name; for example, "abc"
			// gives 7.
			publishHeader(CHANNEL_ADMINISTRATIVE, globalSequenceId++, publisherName.length() + 4);
			connection.putUInt16(CMD_REGISTER_PUBLISHER);
			connection.putUInt16(publisherId);
			connection.putBytes(publisherName.getBytes());
			connection.flush();
		}
		
		if (subscriber != null)
		{
			synchronized (publishers) {
				AbstractList temp = new ArrayList(INITIAL_CAPACITY);
				temp.add(subscriber);
				publishers.put(value, temp);
				publishers.put(publisherName, temp);
			}
		}
		
		synchronized (remoteSubscribers)
		{
			AbstractList temp = (AbstractList) remoteSubscribers.get(publisherName);
			if (temp == null) {
				temp = new ArrayList(INITIAL_CAPACITY);
				remoteSubscribers.put(publisherName, temp);
			}
			remoteSubscribers.put(value, temp);
		}
	}

	/**
	 * Handles a device publisher announcement by putting the name's existing list, or a new one,
	 * under the numeric id as well. This lets run route packets by channel id to a subscriber
	 * registered by name.
	 */
	private void addPublisher(int publisherId, String name) {
		Integer value = new Integer(publisherId);
		synchronized (publishers)
		{
			AbstractList temp = (AbstractList) publishers.get(name);

			if (temp == null) {
				temp = new ArrayList(INITIAL_CAPACITY);
				publishers.put(name, temp);
			}
			publishers.put(value, temp);
			logger.info("Add server publisher " + name + " with id = " + publisherId);
		}

		/*
		 * Initialize remote subscribers list for potential publishers.
		 */
		synchronized (remoteSubscribers)
		{
			AbstractList temp = (AbstractList) remoteSubscribers.get(name);
			if (temp == null)
			{
				temp = new ArrayList(INITIAL_CAPACITY);
				remoteSubscribers.put(name, temp);
			}
			remoteSubscribers.put(value, temp);
		}
	}

	/**
	 * Each remote subscribe for a name appends one Boolean.TRUE token, and repeats stack, so two
	 * subscribes need two unsubscribes before isSubscriberFor turns false.
	 */
	private void addSubscriber(String name) {
		synchronized (remoteSubscribers)
		{
			AbstractList temp = (AbstractList) remoteSubscribers.get(name);

			if (temp == null) {
				temp = new ArrayList(INITIAL_CAPACITY);
				temp.add(Boolean.TRUE);
				remoteSubscribers.put(name, temp);
			}
			else
			{
				temp.add(Boolean.TRUE);
			}
		}
	}
	
	/**
	 * Drops one token; an unknown name or an empty list only logs a warning.
	 */
	private void removeSubscriber(String name)
	{
		synchronized (remoteSubscribers)
		{
			AbstractList temp = (AbstractList) remoteSubscribers.get(name);
			if ((temp==null) || (temp.size()==0))
			{
				logger.warning("Attempt to remove/unregister subscriber for publisher "+name+" that has not registered!");
			}
			else
			{
				temp.remove(0);
			}
		}
	}

	/**
	 * Returns true if a remote subscriber is registered for the publisher.
	 */
	public boolean isSubscriberFor(Integer publisherId) {
		boolean subscribe;
		
		synchronized (remoteSubscribers)
		{
			AbstractList temp = (AbstractList) remoteSubscribers.get(publisherId);
			subscribe = ((temp != null) && (temp.size() > 0));
		}
		
		return subscribe;
	}
	
	/**
	 * Asks the device to go idle, then waits up to 10000 ms for runLock, which the run loop
	 * releases after CMD_IDLE_ACK sets shutdown. Returns true when the lock was obtained, and
	 * releases it again at once.
	 */
	public boolean idle()
	{
		boolean idled = false;
		
		try 
		{
			publish(CHANNEL_ADMINISTRATIVE, CMD_IDLE);
			logger.info("Sent CMD_IDLE ... waiting for CMD_IDLE_ACK");
			
			if (runLock.acquire(10000l))
			{
				runLock.release();
				idled = true;
			}
			else
			{
				logger.warning("Timed out waiting for CMD_IDLE_ACK");
			}
		}
		catch (IOException ioe)
		{
			logger.log(Level.SEVERE, "IO Error when transitioning connection to idle", ioe);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "Error when transitioning connection to idle", e);
		}
		
		return idled;
	}
	
	/**
	 * Handles one administrative packet whose length includes the 2-byte command. Each case reads
	 * or skips the bytes that the length declares, keeping the stream aligned on the next header.
	 */
	private void processPacket(long length) throws IOException {
		if (length < 2) {
			logger.severe("Invalid administrative packet - packet size = " + (length));
			skip(length);
			return;
		}
		int command;

		long remaining = length;

		/* Note: length includes the command */
		command = connection.getUInt16();
		remaining -= 2;

		switch (command) {
		case CMD_REGISTER_PUBLISHER:
		{
			// Content is a 2-byte id followed by the name; for example, length 10 leaves 8 after
			// the command, which gives the id plus a 6-byte name.
			if (remaining < 4) 
			{
				logger.severe("Invalid adminstrative packet - registration content missing. Available bytes = "+remaining);
				skip(remaining);
				return;
			}
			// Keeps the name length within int range before the cast that getString needs.
			if (remaining - 2 > Integer.MAX_VALUE)
			{
				logger.severe("Invalid adminstrative packet - registration content too long. Available bytes = "+remaining);
				skip(remaining);
				return;
			}
			/* addPublisher(publisher ID, publisher name) */
			addPublisher(connection.getUInt16(), connection.getString((int) (remaining - 2)));
			break;
		}
		case CMD_REGISTER_SUBSCRIBER:
		{
			if (remaining < 2) 
			{
				logger.severe("Invalid adminstrative packet - subscriber registration content missing. Available bytes = "+remaining);
				skip(remaining);
				return;
			}
			if (remaining > Integer.MAX_VALUE)
			{
				logger.severe("Invalid adminstrative packet - subscriber registration content too long. Available bytes = "+remaining);
				skip(remaining);
				return;
			}
			addSubscriber(connection.getString((int) remaining));
			break;
		}
		case CMD_UNREGISTER_SUBSCRIBER:
		{
			if (remaining < 2) 
			{
				logger.severe("Invalid adminstrative packet - subscriber unregistration content missing. Available bytes = "+remaining);
				skip(remaining);
				return;
			}
			if (remaining > Integer.MAX_VALUE)
			{
				logger.severe("Invalid adminstrative packet - subscriber unregistration content too long. Available bytes = "+remaining);
				skip(remaining);
				return;
			}
			removeSubscriber(connection.getString((int) remaining));
			break;
		}
		case CMD_IDLE:
		{
			logger.severe("CMD_IDLE is not supported yet");
			skip(remaining);
			break;
		}
		case CMD_IDLE_ACK:
		{
			logger.info("Received CMD_IDLE_ACK - exiting monitor loop");
			// Setting shutdown makes run exit after this packet and release runLock, which is what
			// idle waits for.
			shutdown = true;
			idled = true;
			skip(remaining);
			break;
		}
		case CMD_ACTIVE:
		{
			logger.severe("CMD_ACTIVE is not supported yet");
			skip(remaining);
			break;
		}
		case CMD_ACK:
		{
			// CMD_ACK content is exactly one 32-bit sequence id, which is stored as the
			// connection's ack id.
			if (remaining !=4)
			{
				logger.severe("Invalid adminstrative packet - CMD_ACK requires " + 4 + " bytes. Available bytes = "+remaining);
				skip(remaining);
				return;
			}
			connection.setAckSequenceId(connection.getUInt32());
			break;
		}
		default:
		{
				logger.severe("Invalid adminstrative packet - unhandled command = "+command);
				skip(remaining);
		}
		}
	}

	/**
	 * Writes the 10-byte header that run reads: a 16-bit channel, a 32-bit sequence id and a
	 * 32-bit body length. Callers hold outputLock so that header and body are not interleaved with
	 * other writers.
	 */
	public void publishHeader(int publisherId, long sequenceId, long length) throws IOException {
		connection.putUInt16(publisherId);
		connection.putUInt32(sequenceId);
		
		connection.putUInt32(length);
	}
	
	public void publish(int publisherId, short command) throws IOException {
		synchronized (outputLock)
		{
			publishHeader(publisherId, globalSequenceId++, 2);
			connection.putUInt16(command);
			connection.flush();
		}
	}
	
	public void publish(int publisherId, short command, long num) throws IOException {
		synchronized (outputLock)
		{
			publishHeader(publisherId, globalSequenceId++, 2 + 4);
			
			connection.putUInt16(command);
			connection.putUInt32(num);
			connection.flush();
		}
	}
	
	public void publish(int publisherId, byte[] publication) throws IOException {
		synchronized (outputLock)
		{
			publishHeader(publisherId, globalSequenceId++, publication.length);
			connection.putBytes(publication);
			connection.flush();
		}
	}

	/**
	 * Unlike the int overload, this sends only when the device holds a remote subscription for
	 * this id; otherwise the publication is dropped without notice.
	 */
	public void publish(Integer publisherId, byte[] publication) throws IOException {
		if (isSubscriberFor(publisherId))
		{
			synchronized (outputLock)
			{
				publishHeader(publisherId, globalSequenceId++, publication.length);
				connection.putBytes(publication);
				connection.flush();
			}
		}
	}
	
	/**
	 * Uses the caller's sequenceId instead of taking one from globalSequenceId, so the counter is
	 * left unchanged.
	 */
	public void reply(int publisherId, long sequenceId, byte[] publication) throws IOException {
		synchronized (outputLock)
		{
			publishHeader(publisherId, sequenceId, publication.length);
			connection.putBytes(publication);
			connection.flush();
		}
	}

	public void reply(Integer publisherId, long sequenceId, byte[] publication) throws IOException {
		synchronized (outputLock)
		{
			publishHeader(publisherId, sequenceId, publication.length);
			connection.putBytes(publication);
			connection.flush();
		}
	}
	
	/**
	 * Discards length bytes in chunks of at most 256; for example, 600 reads 256, 256 and then 88.
	 * Progress follows the count that getBytes returns.
	 */
	private void skip(long length) throws IOException {
		long remaining = length;
		
		while (remaining > 0) 
		{
			if (remaining >= skipArray.length) 
			{
				remaining -= connection.getBytes(skipArray, skipArray.length);
			}
			else 
			{
				remaining -= connection.getBytes(skipArray, (int) remaining);
			}
		}
	}
	
	public boolean isRunning()
	{
		return running;
	}
	
	public boolean isIdle()
	{
		return idled;
	}
	
	///////////////////////////////////////////////////////
	// Support for state change event handling
	///////////////////////////////////////////////////////
	public void addChangeListener(ChangeListener changeListener)
	{
		listenerList.add(ChangeListener.class, changeListener);
	}
	
	public void removeChangeListener(ChangeListener changeListener)
	{
		listenerList.remove(ChangeListener.class, changeListener);    
	}
	
	/**
	 * Walks the class/listener pairs from getListenerList backwards, so listeners are notified in
	 * reverse order of registration. A single ChangeEvent is created on first use and reused, and
	 * a listener's exception is logged without stopping the others.
	 */
	protected void fireStateChanged()
	{
		if (changeEvent == null)
		{
			changeEvent = new ChangeEvent(this);
		}
		
		Object[] listeners = listenerList.getListenerList();
		for (int i=listeners.length-2; i>=0; i-=2)
		{
			if (listeners[i] == ChangeListener.class)
			{
				try
				{
					((ChangeListener) listeners[i+1]).stateChanged(changeEvent);
				}
				catch (Exception e)
				{
					logger.log(Level.SEVERE, "Change notification failed", e);
				}
			}
		}
	}
}
