/*
 * Computes the MD5 digest of a string as 32 lowercase hex characters. computeHex resets the
 * registers and bit counter and passes the bytes to update, which buffers partial 64-byte blocks
 * and hands full ones to processBlock. finish then pads the message, appends the bit length and
 * writes the registers little-endian into digest. Registers, counter, buffer and digest are
 * instance fields, so calls on one instance must not overlap; md5Of creates a new instance each
 * time.
 */
package com.valnoto.wanban.update;

/**
 * 计算字符串的 MD5 摘要，输出小写十六进制字符串。
 */
public class Md5Digest {
	/**
	 * Last hex result produced by computeHex on this instance.
	 */
	public String hexDigest;

	static final char[] HEX_DIGITS_UPPER = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public Md5Digest() {
		resetState();
	}

	/**
	 * Maps a signed byte to 0..255 so word assembly picks up no sign-extension bits: -16 becomes
	 * 240.
	 */
	public static long toUnsignedLong(byte value) {
		if (value < 0)
			return 255 & value;
		return value;
	}

	private long funcF(long b, long c, long f) {
		// Bitwise choice: each bit comes from c where b is set and from f where it is not; b ^ -1
		// is the bitwise complement.
		return (b & c) | (((b ^ (-1)) & f));
	}

	private long transformRound1(long aVal, long bVal, long cVal, long dVal,
			long toMod, long shift, long og) {
		// Only the low 32 bits matter: the sum is cast to int so the rotation (unsigned right
		// shift by 32 - shift OR left shift) works on a 32-bit word, and b is then added. Longs
		// may carry extra high bits, but every later read truncates or masks them away.
		long scratch = aVal + funcF(bVal, cVal, dVal) + toMod + og;
		int scratchInt = (int) (scratch);
		return bVal + (int) ((scratchInt >>> (32 - shift))
				| (scratchInt << shift));
	}

	private void resetState() {
		// Zeroes the two-word bit counter and loads the algorithm's fixed starting register
		// values; computeHex calls this first so an instance can be reused.
		this.bitCount[0] = 0L;
		this.bitCount[1] = 0L;
		this.registers[0] = 0x67452301L;
		this.registers[1] = 0xEFCDAB89L;
		this.registers[2] = 0x98BADCFEL;
		this.registers[3] = 0x10325476L;
	}

	private void processBlock(byte[] modBlock) {
		long a = this.registers[0];
		long b = this.registers[1];
		long c = this.registers[2];
		long d = this.registers[3];
		long[] newBlock = new long[16];
		// Decodes the 64-byte block into 16 little-endian words, then runs four rounds of 16
		// steps, each round with its own mixing function, shift set, word order and per-step
		// constants, rotating which of a, b, c, d is replaced.
		bytesToLongs(newBlock, modBlock, 64);
		a = transformRound1(a, b, c, d, newBlock[0], ROUND1_SHIFT_1,
				0xD76AA478L);
		d = transformRound1(d, a, b, c, newBlock[1], ROUND1_SHIFT_2,
				0xE8C7B756L);
		c = transformRound1(c, d, a, b, newBlock[2], ROUND1_SHIFT_3,
				0x242070DBL);
		b = transformRound1(b, c, d, a, newBlock[3], ROUND1_SHIFT_4,
				0xC1BDCEEEL);
		a = transformRound1(a, b, c, d, newBlock[4], ROUND1_SHIFT_1,
				0xF57C0FAFL);
		d = transformRound1(d, a, b, c, newBlock[5], ROUND1_SHIFT_2,
				0x4787C62AL);
		c = transformRound1(c, d, a, b, newBlock[6], ROUND1_SHIFT_3,
				0xA8304613L);
		b = transformRound1(b, c, d, a, newBlock[7], ROUND1_SHIFT_4,
				0xFD469501L);
		a = transformRound1(a, b, c, d, newBlock[8], ROUND1_SHIFT_1,
				0x698098D8L);
		d = transformRound1(d, a, b, c, newBlock[9], ROUND1_SHIFT_2,
				0x8B44F7AFL);
		c = transformRound1(c, d, a, b, newBlock[10], ROUND1_SHIFT_3,
				0xFFFF5BB1L);
		b = transformRound1(b, c, d, a, newBlock[11], ROUND1_SHIFT_4,
				0x895CD7BEL);
		a = transformRound1(a, b, c, d, newBlock[12], ROUND1_SHIFT_1,
				0x6B901122L);
		d = transformRound1(d, a, b, c, newBlock[13], ROUND1_SHIFT_2,
				0xFD987193L);
		c = transformRound1(c, d, a, b, newBlock[14], ROUND1_SHIFT_3,
				0xA679438EL);
		b = transformRound1(b, c, d, a, newBlock[15], ROUND1_SHIFT_4,
				0x49B40821L);
		a = transformRound2(a, b, c, d, newBlock[1], ROUND2_SHIFT_1,
				0xF61E2562L);
		d = transformRound2(d, a, b, c, newBlock[6], ROUND2_SHIFT_2,
				0xC040B340L);
		c = transformRound2(c, d, a, b, newBlock[11], ROUND2_SHIFT_3,
				0x265E5A51L);
		b = transformRound2(b, c, d, a, newBlock[0], ROUND2_SHIFT_4,
				0xE9B6C7AAL);
		a = transformRound2(a, b, c, d, newBlock[5], ROUND2_SHIFT_1,
				0xD62F105DL);
		d = transformRound2(d, a, b, c, newBlock[10], ROUND2_SHIFT_2, 0x2441453L);
		c = transformRound2(c, d, a, b, newBlock[15], ROUND2_SHIFT_3,
				0xD8A1E681L);
		b = transformRound2(b, c, d, a, newBlock[4], ROUND2_SHIFT_4,
				0xE7D3FBC8L);
		a = transformRound2(a, b, c, d, newBlock[9], ROUND2_SHIFT_1,
				0x21E1CDE6L);
		d = transformRound2(d, a, b, c, newBlock[14], ROUND2_SHIFT_2,
				0xC33707D6L);
		c = transformRound2(c, d, a, b, newBlock[3], ROUND2_SHIFT_3,
				0xF4D50D87L);
		b = transformRound2(b, c, d, a, newBlock[8], ROUND2_SHIFT_4,
				0x455A14EDL);
		a = transformRound2(a, b, c, d, newBlock[13], ROUND2_SHIFT_1,
				0xA9E3E905L);
		d = transformRound2(d, a, b, c, newBlock[2], ROUND2_SHIFT_2,
				0xFCEFA3F8L);
		c = transformRound2(c, d, a, b, newBlock[7], ROUND2_SHIFT_3,
				0x676F02D9L);
		b = transformRound2(b, c, d, a, newBlock[12], ROUND2_SHIFT_4,
				0x8D2A4C8AL);
		a = transformRound3(a, b, c, d, newBlock[5], ROUND3_SHIFT_1,
				0xFFFA3942L);
		d = transformRound3(d, a, b, c, newBlock[8], ROUND3_SHIFT_2,
				0x8771F681L);
		c = transformRound3(c, d, a, b, newBlock[11], ROUND3_SHIFT_3,
				0x6D9D6122L);
		b = transformRound3(b, c, d, a, newBlock[14], ROUND3_SHIFT_4,
				0xFDE5380CL);
		a = transformRound3(a, b, c, d, newBlock[1], ROUND3_SHIFT_1,
				0xA4BEEA44L);
		d = transformRound3(d, a, b, c, newBlock[4], ROUND3_SHIFT_2,
				0x4BDECFA9L);
		c = transformRound3(c, d, a, b, newBlock[7], ROUND3_SHIFT_3,
				0xF6BB4B60L);
		b = transformRound3(b, c, d, a, newBlock[10], ROUND3_SHIFT_4,
				0xBEBFBC70L);
		a = transformRound3(a, b, c, d, newBlock[13], ROUND3_SHIFT_1,
				0x289B7EC6L);
		d = transformRound3(d, a, b, c, newBlock[0], ROUND3_SHIFT_2,
				0xEAA127FAL);
		c = transformRound3(c, d, a, b, newBlock[3], ROUND3_SHIFT_3,
				0xD4EF3085L);
		b = transformRound3(b, c, d, a, newBlock[6], ROUND3_SHIFT_4, 0x4881D05L);
		a = transformRound3(a, b, c, d, newBlock[9], ROUND3_SHIFT_1,
				0xD9D4D039L);
		d = transformRound3(d, a, b, c, newBlock[12], ROUND3_SHIFT_2,
				0xE6DB99E5L);
		c = transformRound3(c, d, a, b, newBlock[15], ROUND3_SHIFT_3,
				0x1FA27CF8L);
		b = transformRound3(b, c, d, a, newBlock[2], ROUND3_SHIFT_4,
				0xC4AC5665L);
		a = transformRound4(a, b, c, d, newBlock[0], ROUND4_SHIFT_1,
				0xF4292244L);
		d = transformRound4(d, a, b, c, newBlock[7], ROUND4_SHIFT_2,
				0x432AFF97L);
		c = transformRound4(c, d, a, b, newBlock[14], ROUND4_SHIFT_3,
				0xAB9423A7L);
		b = transformRound4(b, c, d, a, newBlock[5], ROUND4_SHIFT_4,
				0xFC93A039L);
		a = transformRound4(a, b, c, d, newBlock[12], ROUND4_SHIFT_1,
				0x655B59C3L);
		d = transformRound4(d, a, b, c, newBlock[3], ROUND4_SHIFT_2,
				0x8F0CCC92L);
		c = transformRound4(c, d, a, b, newBlock[10], ROUND4_SHIFT_3,
				0xFFEFF47DL);
		b = transformRound4(b, c, d, a, newBlock[1], ROUND4_SHIFT_4,
				0x85845DD1L);
		a = transformRound4(a, b, c, d, newBlock[8], ROUND4_SHIFT_1,
				0x6FA87E4FL);
		d = transformRound4(d, a, b, c, newBlock[15], ROUND4_SHIFT_2,
				0xFE2CE6E0L);
		c = transformRound4(c, d, a, b, newBlock[6], ROUND4_SHIFT_3,
				0xA3014314L);
		b = transformRound4(b, c, d, a, newBlock[13], ROUND4_SHIFT_4,
				0x4E0811A1L);
		a = transformRound4(a, b, c, d, newBlock[4], ROUND4_SHIFT_1,
				0xF7537E82L);
		d = transformRound4(d, a, b, c, newBlock[11], ROUND4_SHIFT_2,
				0xBD3AF235L);
		c = transformRound4(c, d, a, b, newBlock[2], ROUND4_SHIFT_3,
				0x2AD7D2BBL);
		b = transformRound4(b, c, d, a, newBlock[9], ROUND4_SHIFT_4, 0xEB86D391L);
		// Adding the round output into the saved registers carries state from one block to the
		// next.
		this.registers[0] += a;
		this.registers[1] += b;
		this.registers[2] += c;
		this.registers[3] += d;
	}

	private void update(byte[] buffer, int length) {
		byte[] modBuffer = new byte[64];
		// index is how many bytes are already buffered: the bit count divided by 8, mod 64. The
		// count is raised before any copying, and finish relies on it covering every byte passed
		// in.
		int index = (int) (this.bitCount[0] >>> 3) & 0x3F;
		this.bitCount[0] += length << 3;
		if (this.bitCount[0] < length << 3)
			++this.bitCount[1];
		this.bitCount[1] += length >>> 29;
		int partLen = 64 - index;
		int i = 0;
		// Example: with 10 bytes buffered and 100 arriving, partLen is 54, so 54 bytes complete
		// and process the buffer, no further full block fits, and the last 46 bytes are kept at
		// the start of the buffer. Shorter input is just appended.
		if (length >= partLen) {
			copyBytes(this.buffer, buffer, index, 0, partLen);
			processBlock(this.buffer);
			i = partLen;
			while (i + 63 < length) {
				copyBytes(modBuffer, buffer, 0, i, 64);
				processBlock(modBuffer);
				i += 64;
			}
			index = 0;
		}
		copyBytes(this.buffer, buffer, index, i, length - i);
	}

	private void finish() {
		byte[] bits = new byte[8];
		longsToBytes(bits, this.bitCount, 8);
		// The length bytes are captured before padding, because update also counts padding bits.
		// Padding brings the buffered count to 56 mod 64, leaving 8 bytes for the length: 3
		// buffered bytes get 53 padding bytes, while 60 get 60 and spill into a second block.
		int index = (int) (this.bitCount[0] >>> 3) & 0x3F;
		int padLen = (index < 56) ? (56 - index) : (120 - index);
		update(PADDING, padLen);
		update(bits, 8);
		// Serializes the four registers little-endian into the 16-byte digest.
		longsToBytes(this.digest, this.registers, 16);
	}

	static final int ROUND1_SHIFT_1 = 7;
	static final int ROUND1_SHIFT_2 = 12;
	static final int ROUND1_SHIFT_3 = 17;
	static final int ROUND1_SHIFT_4 = 22;
	static final int ROUND2_SHIFT_1 = 5;
	static final int ROUND2_SHIFT_2 = 9;
	static final int ROUND2_SHIFT_3 = 14;
	static final int ROUND2_SHIFT_4 = 20;
	static final int ROUND3_SHIFT_1 = 4;
	static final int ROUND3_SHIFT_2 = 11;
	static final int ROUND3_SHIFT_3 = 16;
	static final int ROUND3_SHIFT_4 = 23;
	static final int ROUND4_SHIFT_1 = 6;
	static final int ROUND4_SHIFT_2 = 10;
	static final int ROUND4_SHIFT_3 = 15;
	static final int ROUND4_SHIFT_4 = 21;
	private long[] registers = new long[4];
	private long[] bitCount = new long[2];
	private byte[] buffer = new byte[64];
	private byte[] digest = new byte[16];
	/**
	 * A single 0x80 byte followed by zeros; finish uses only its first padLen bytes, at most 64.
	 */
	static final byte[] PADDING;
	static {
		byte[] padding = new byte[64];
		padding[0] = (byte) 128;
		PADDING = padding;
	}

	private void copyBytes(byte[] dstBuf, byte[] srcBuf, int dstStartIndex,
			int srcStartIndex, int numBytes) {
		int i;
		for (i = 0; i < numBytes; ++i)
			dstBuf[dstStartIndex + i] = srcBuf[srcStartIndex + i];
	}

	private void longsToBytes(byte[] bytes, long[] longs, int numBytes) {
		int i;
		int j = 0;
		// Writes the low 32 bits of each long as 4 little-endian bytes; numBytes must be a
		// multiple of 4, and for the bit count the low word comes first.
		for (i = 0; i < numBytes; i += 4) {
			bytes[i] = (byte) (longs[j] & 255L);
			bytes[(i + 1)] = (byte) (longs[j] >>> 8 & 255L);
			bytes[(i + 2)] = (byte) (longs[j] >>> 16 & 255L);
			bytes[(i + 3)] = (byte) (longs[j] >>> 24 & 255L);
			++j;
		}
	}

	private void bytesToLongs(long[] longs, byte[] bytes, int numBytes) {
		int i;
		int j = 0;
		// Inverse of longsToBytes: each 4 bytes become one unsigned 32-bit word, least significant
		// byte first.
		for (i = 0; i < numBytes; i += 4) {
			longs[j] = (toUnsignedLong(bytes[i]) 
							| toUnsignedLong(bytes[(i + 1)]) << 8
							| toUnsignedLong(bytes[(i + 2)]) << 16 
							| toUnsignedLong(bytes[(i + 3)]) << 24);
			++j;
		}
	}

	private long funcG(long b, long c, long f) {
		// Bitwise choice steered by f: bits of b where f is set, bits of c where it is not.
		return ((b & f) | (c & (f ^ (-1))));
	}

	private long transformRound2(long aVal, long bVal, long cVal, long dVal,
			long toMod, long shift, long og) {
		long scratch = aVal + funcG(bVal, cVal, dVal) + toMod + og;
		int scratchInt = (int) scratch;
		return bVal + (int) ((scratchInt >>> (32 - shift))
				| (scratchInt << shift));
	}

	public static String byteToHex(byte b) {
		char[] a = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
				'b', 'c', 'd', 'e', 'f' };
		// b is sign-extended before the shift, but masking with 15 keeps only the high nibble, so
		// (byte)0xAB gives ab.
		char[] hexDigits = { a[(b >>> 4 & 15)], a[(b & 15)] };
		return new String(hexDigits);
	}

	public static String md5Of(String fileContent) {
		return new Md5Digest().computeHex(fileContent);
	}

	private long funcH(long b, long c, long f) {
		// Bitwise parity of the three words.
		return (b ^ c ^ f);
	}

	private long transformRound3(long aVal, long bVal, long cVal, long dVal,
			long toMod, long shift, long og) {
		long scratch = aVal + funcH(bVal, cVal, dVal) + toMod + og;
		int scratchInt = (int) scratch;
		return bVal + (int) ((scratchInt >>> (32 - shift))
				| (scratchInt << shift));
	}

	private long funcI(long b, long c, long f) {
		// c XOR (b OR NOT f), the fourth-round mixing function.
		return (c ^ (b | (f ^ (-1))));
	}

	private long transformRound4(long aVal, long bVal, long cVal, long dVal,
			long toMod, long shift, long og) {
		long scratch = aVal + funcI(bVal, cVal, dVal) + toMod + og;
		int scratchInt = (int) scratch;
		return bVal + (int) ((scratchInt >>> (32 - shift))
				| (scratchInt << shift));
	}

	public String computeHex(String content) {
		resetState();
		// Bytes come from the platform default charset, and the whole message goes through a
		// single update call.
		update(content.getBytes(), content.getBytes().length);
		finish();
		hexDigest = "";
		// Each of the 16 digest bytes becomes two lowercase hex characters, 32 in all.
		for (int i = 0; i < 16; ++i) {
			hexDigest = hexDigest + byteToHex(this.digest[i]);
		}
		return hexDigest;
	}
}
