/*
 * Buffers packet bodies in a byte ring and hands them to a wrapped subscriber at a paced rate.
 * processPacket runs on the caller's thread and copies connection bytes into the ring, sleeping
 * while it is full. run executes on a daemon thread created by start: it wakes about every 60 ms
 * and passes a batch of 4-byte points to the wrapped subscriber's process. Both sides share
 * readIndex, writeIndex and count, which they update under bufferLock.
 */
package com.sellevo.framework.subscribers;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StreamingSubscriber extends SimpleSubscriber implements Runnable {

  /**
   * Counts observed cycle lengths, one slot per millisecond; 99 ms or more all land in the last
   * slot.
   */
  private int[] histogram = new int[100];
  private int total = 0;
  private Subscriber subscriber;
  private int bufferSize;
  private int lowWaterMark;
  private int highWaterMark;
  private int bytesPerPoint = 4;
  private int endian = 1;
  private final Object bufferLock = new Object();
  private byte[] buffer;
  private volatile int readIndex;
  private int writeIndex;
  private volatile int count;
  private int averageTimePerPoint = 20;   // milliseconds
  private int fastTimePerPoint = 17;      // milliseconds
  private int slowTimePerPoint = 23;      // milliseconds
  private Thread worker;
  private volatile boolean stopRequest = false;
  private static final Logger logger = Logger.getLogger(StreamingSubscriber.class.getName());

  public StreamingSubscriber(int bufferSize, Subscriber subscriber) {
    this.bufferSize = bufferSize;
    this.subscriber = subscriber;
    this.buffer = new byte[bufferSize];
    this.readIndex = 0;
    this.writeIndex = 0;
    this.count = 0;
    // With bufferSize 1000, lowWaterMark is 250 and highWaterMark 750; run slows its pace below
    // the low mark and speeds up above the high mark.
    this.lowWaterMark = bufferSize / 4;
    this.highWaterMark = 3 * this.lowWaterMark;
  }

  public long processPacket(int packetCode, long splits, long length, Connection connection) throws IOException {
    int nBytes = (int) length;
    endian = connection.getEndian();
    int available;
    for (; nBytes > 0; ) {
      // While the reader trails the writer, free space runs from writeIndex to the array end, so
      // that stretch is filled first and writeIndex wraps to 0.
      if (readIndex < writeIndex) {
        available = bufferSize - writeIndex;
        if (nBytes <= available) {
          connection.getBytes(buffer, writeIndex, nBytes);
          synchronized (bufferLock) {
            writeIndex += nBytes;
            count += nBytes;
            nBytes = 0;
            if (writeIndex >= bufferSize) {
              writeIndex = 0;
            }
          }
        } else {
          connection.getBytes(buffer, writeIndex, available);
          synchronized (bufferLock) {
            writeIndex = 0;
            count += available;
            nBytes -= available;
          }
        }
      }
      // Otherwise up to bufferSize minus count bytes are written at writeIndex; when that falls
      // short, what fits is copied and the loop sleeps 10 ms so the worker can drain.
      if (nBytes > 0) {
        available = bufferSize - count;
        if (nBytes <= available) {
          connection.getBytes(buffer, writeIndex, nBytes);
          synchronized (bufferLock) {
            writeIndex += nBytes;
            count += nBytes;
            nBytes = 0;
          }
        } else {
          if (available > 0) {
            connection.getBytes(buffer, writeIndex, available);
            synchronized (bufferLock) {
              writeIndex += available;
              count += available;
              nBytes -= available;
            }
          }
          try {
            Thread.sleep(10);
          } catch (Exception e) {
            // ignore
          }  // wait
        }
      }
    }
    return 0;
  }

  public void setTimePerPoint(int worstTimePerPoint, int aveTimePerPoint, int bestTimePerPoint) {
    this.slowTimePerPoint = worstTimePerPoint;
    this.averageTimePerPoint = aveTimePerPoint;
    this.fastTimePerPoint = bestTimePerPoint;
  }

  public void setAverageTimePerPoint(int aveTimePerPoint) {
    // Integer arithmetic: an average of 20 gives fast 14 and slow 26.
    this.fastTimePerPoint = aveTimePerPoint * 70 / 100;
    this.averageTimePerPoint = aveTimePerPoint;
    this.slowTimePerPoint = aveTimePerPoint * 130 / 100;
  }

  public int getSlowTimePerPoint() {
    return slowTimePerPoint;
  }

  public int getFastTimePerPoint() {
    return fastTimePerPoint;
  }

  public int getAverageTimePerPoint() {
    return averageTimePerPoint;
  }

  public void start() {
    stop();
    this.stopRequest = false;
    this.worker = new Thread(this);
    worker.setDaemon(true);
    worker.start();
  }

  public void stop() {
    if (worker != null) {
      stopRequest = true;
      // Blocks while run holds the worker's monitor, which it keeps for its whole loop, so the old
      // thread must see stopRequest and exit first.
      synchronized (worker) {
      }
      worker = null;
      stopRequest = false;
    }
  }

  public void run() {
    boolean collectStatistics = false;
    long start = 0;
    int np;
    int sleep;
    int timePerPoint;
    long timeNow;
    long timeDiff;
    synchronized (worker) {
      try {
        while (!stopRequest) {

          // Adjust sleep time based on buffer count
          if (count < lowWaterMark) {
            // Below the low mark, pace rises linearly from average toward slow: bufferSize 1000,
            // count 125 and times 17/20/23 give 20 + 3*125/250 = 21 ms.
            timePerPoint = averageTimePerPoint +
                (slowTimePerPoint - averageTimePerPoint) * (lowWaterMark - count) / lowWaterMark;
          } else if (count > highWaterMark) {
            // Above the high mark it falls toward fast: count 875 gives 17 + 3*125/250 = 18 ms.
            timePerPoint = fastTimePerPoint +
                (averageTimePerPoint - fastTimePerPoint) * (bufferSize - count) /
                    (bufferSize - highWaterMark);
          } else {
            timePerPoint = averageTimePerPoint;
            // Once set, the flag stays on until a histogram has been printed.
            collectStatistics = true;
          }

          // Handle at least 3 points per cycle, about 60 ms worth of points
          np = Math.max(60 / timePerPoint, 3);  // number of samples
          // At 20 ms per point np is 3 and the cycle 60 ms; at 17 ms np is still 3, giving 51 ms.
          sleep = timePerPoint * np;
          timeNow = System.currentTimeMillis();
          // start marks the previous hand-off, so time already spent processing is taken off this
          // sleep.
          if (start > 0) {
            timeDiff = timeNow - start;
            if (timeDiff < sleep) {
              sleep -= timeDiff;
            }
          }

          // Wait for next update
          try {
            Thread.sleep(sleep);
          } catch (Exception e) {
            // ignore
          }

          // Collect statistics if the buffer was in the desired range
          if (collectStatistics) {
            aggregateStatistics(System.currentTimeMillis() - start); // store timeDiff
            // After more than 500 samples the histogram is printed in rows of 20 and reset.
            if (total > 500) {
              printStatistics();
              collectStatistics = false;
              clearStatistics();
            }
          }

          start = System.currentTimeMillis();

          int nBytes = np * bytesPerPoint;
          int buffered;
          int writePos;
          // count and writeIndex are read together so the copy below sees one consistent view
          // while processPacket keeps writing.
          synchronized (bufferLock) {
            buffered = count;
            writePos = writeIndex;
          }

          // A batch is handed on only when more than one batch is buffered; otherwise the worker
          // waits 500 ms.
          if (buffered > nBytes) {
            // get a bunch of points
            if ((readIndex >= writePos) && (readIndex + nBytes > bufferSize)) {
              // need to do 2 copies
              int nBytes2 = bufferSize - readIndex;

              // The batch wraps past the array end: bufferSize 1000, readIndex 996 and nBytes 12
              // give 4 bytes, then 8 from index 0, leaving readIndex at 8.
              subscriber.process(buffer, readIndex, nBytes2, endian);
              int nBytes1 = nBytes - nBytes2;
              subscriber.process(buffer, 0, nBytes1, endian);
              synchronized (bufferLock) {
                readIndex = nBytes1;
                count -= nBytes;
              }
            } else {
              subscriber.process(buffer, readIndex, nBytes, endian);
              synchronized (bufferLock) {
                readIndex += nBytes;
                count -= nBytes;
              }
            }
          } else {
            try {
              Thread.sleep(500);
            } catch (Exception e) {
              // ignore
            }
          }
        }
      } catch (Exception e) {
        logger.log(Level.SEVERE, "Error in worker thread of StreamingSubscriber -- aborting run()", e);
      }
    }
  }

  private void aggregateStatistics(long difference) {
    if (difference >= histogram.length) {
      histogram[histogram.length - 1]++;
    } else if (difference < 0) {
      histogram[0]++;
    } else {
      histogram[(int) difference]++;
    }
    total++;
  }

  private void printStatistics() {
    for (int i = 0; i < histogram.length; i++) {
      if (i % 20 == 0) {
        System.out.println("");
      }
      System.out.print("" + histogram[i] + ',');
    }
    System.out.println("");
  }

  private void clearStatistics() {
    total = 0;
    histogram = new int[100];
  }
}
