/*
 * Serializable container for point-of-sale query data: the device index and host ID being queried,
 * a list of PosData samples, a local start and end time and a query type. It also stores minimum
 * and maximum bounds for amount, transaction count and in/out counters. The bounds are plain
 * stored values; nothing here computes them from posDatas or checks that min is at most max.
 * PosData is a static nested Serializable class, so the list and its elements serialize together
 * with the outer bean.
 */
package tw.com.quarotor.notifyapp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PosInfoBean implements Serializable{
	/**
	 * Fixed serialization version for the outer class; PosData has its own.
	 */
	private static final long	serialVersionUID	= -5541761214857251595L;

	private int		deviceINDEX;
	/**
	 * Null until setPosDatas is called; the getter returns the stored list itself, so changes to
	 * it show in the bean.
	 */
	private ArrayList<PosData> posDatas;
	private String posHostID;
	/**
	 * The amount bounds are doubles while the count bounds are longs, matching posAmount and
	 * transCount in PosData.
	 */
	private double transAmountMax;
	private double transAmountMin;
	private long transCountMax;
	private long transCountMin;
	/**
	 * Start and end local times are independent fields; nothing here keeps start before end.
	 */
	private long startLocalTime;
	private long endLocalTime;

	private long counterInMax;
	private long counterInMin;
	private long counterOutMax;
	private long counterOutMin;
	private int queryByType;

	public int getDeviceINDEX() {
		return deviceINDEX;
	}
	public void setDeviceINDEX(int deviceINDEX) {
		this.deviceINDEX = deviceINDEX;
	}
	public ArrayList<PosData> getPosDatas() {
		return posDatas;
	}
	public void setPosDatas(ArrayList<PosData> posDatas) {
		this.posDatas = posDatas;
	}
	public String getPosHostID() {
		return posHostID;
	}
	public void setPosHostID(String posHostID) {
		this.posHostID = posHostID;
	}

	public double getTransAmountMax() {
		return transAmountMax;
	}

	public void setTransAmountMax(double transAmountMax) {
		this.transAmountMax = transAmountMax;
	}

	public double getTransAmountMin() {
		return transAmountMin;
	}

	public void setTransAmountMin(double transAmountMin) {
		this.transAmountMin = transAmountMin;
	}

	public long getTransCountMax() {
		return transCountMax;
	}

	public void setTransCountMax(long transCountMax) {
		this.transCountMax = transCountMax;
	}

	public long getTransCountMin() {
		return transCountMin;
	}

	public void setTransCountMin(long transCountMin) {
		this.transCountMin = transCountMin;
	}

	public long getStartLocalTime() {
		return startLocalTime;
	}

	public void setStartLocalTime(long startLocalTime) {
		this.startLocalTime = startLocalTime;
	}

	public long getEndLocalTime() {
		return endLocalTime;
	}

	public void setEndLocalTime(long endLocalTime) {
		this.endLocalTime = endLocalTime;
	}

	public long getCounterInMax() {
		return counterInMax;
	}

	public void setCounterInMax(long counterInMax) {
		this.counterInMax = counterInMax;
	}

	public long getCounterInMin() {
		return counterInMin;
	}

	public void setCounterInMin(long counterInMin) {
		this.counterInMin = counterInMin;
	}

	public long getCounterOutMax() {
		return counterOutMax;
	}

	public void setCounterOutMax(long counterOutMax) {
		this.counterOutMax = counterOutMax;
	}

	public long getCounterOutMin() {
		return counterOutMin;
	}

	public void setCounterOutMin(long counterOutMin) {
		this.counterOutMin = counterOutMin;
	}

	public int getQueryByType() {
		return queryByType;
	}

	public void setQueryByType(int queryByType) {
		this.queryByType = queryByType;
	}

	/**
	 * Static, so a PosData can be created and serialized without an outer PosInfoBean instance.
	 */
	public static class PosData  implements Serializable{

		private static final long	serialVersionUID	= 2646786490321545668L;
		private long posLocalTime;
		private long counterOut;
		private long counterIn;
		private long transCount;
		private double posAmount;
		/**
		 * The explicit 0 matches the default that every other long field here already gets.
		 */
		private long posStartTime = 0;
		private long posEventTime;

		public long getPosLocalTime() {
			return posLocalTime;
		}
		public void setPosLocalTime(long posLocalTime) {
			this.posLocalTime = posLocalTime;
		}
		public long getCounterOut() {
			return counterOut;
		}
		public void setCounterOut(long counterOut) {
			this.counterOut = counterOut;
		}
		public long getCounterIn() {
			return counterIn;
		}
		public void setCounterIn(long counterIn) {
			this.counterIn = counterIn;
		}
		public double getPosAmount() {
			return posAmount;
		}
		public void setPosAmount(double posAmount) {
			this.posAmount = posAmount;
		}
		public long getTransCount() {
			return transCount;
		}
		public void setTransCount(long transCount) {
			this.transCount = transCount;
		}
		public long getPosStartTime() {
			return posStartTime;
		}
		public void setPosStartTime(long posStartTime) {
			this.posStartTime = posStartTime;
		}
		public long getPosEventTime() {
			return posEventTime;
		}
		public void setPosEventTime(long posEventTime) {
			this.posEventTime = posEventTime;
		}

	}



}
