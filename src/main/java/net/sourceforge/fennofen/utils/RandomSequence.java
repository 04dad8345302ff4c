/*
 * Produces random strings and twelve-character sequence numbers drawn from the 36 digits and
 * uppercase letters. getSequenceNo mixes the current second with pseudo-random digits from a seed
 * carried across calls. It also remembers the codes issued in the current second so it can
 * regenerate a code that repeats. The shared static state is changed only inside the synchronized
 * getSequenceNo.
 */
package net.sourceforge.fennofen.utils;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class RandomSequence {

	private static final char[] charArray = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	private static final int charArrayLen = charArray.length;

	private static Long seed = System.currentTimeMillis() / 1000;

	private static Set<String> seqSet = new HashSet<String>();

	private static Long previousTime = System.currentTimeMillis() / 1000;

	public static String getRamdomString(int len) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			// Taking abs of the remainder keeps the index in 0..35 even when nextInt is negative.
			sb.append(charArray[Math.abs(random.nextInt() % charArrayLen)]);
		}
		return sb.toString();
	}

	public synchronized static String getSequenceNo() {
		Long time = System.currentTimeMillis() / 1000;
		String sequence = nextSequence(time);
		// Once the second changes, codes from the previous second can't collide, so the set is
		// reset and the first new code is accepted unchecked.
		if (!time.equals(previousTime)) {
			seqSet.clear();
			previousTime = time;
		} else {
			while (seqSet.contains(sequence)) {
				sequence = nextSequence(time);
			}
		}
		seqSet.add(sequence);
		return sequence;
	}

	private static String nextSequence(Long time) {
		Random random = new Random(seed);
		// Each call reseeds from the previous seed, so the digit stream moves on with every call.
		seed = Math.abs(random.nextLong());
		String timeDigits = String.valueOf(time);
		String seedDigits = String.valueOf(seed).substring(0, 6);
		CharacterIterator timeIter = new StringCharacterIterator(timeDigits);
		CharacterIterator seedIter = new StringCharacterIterator(seedDigits);
		StringBuilder sb = new StringBuilder();
		char timeChar = timeIter.first();
		char seedChar = seedIter.first();
		// Interleaves seed and time digits, seed first, and drops leftover seed digits; time 1234
		// with seed digits 987654 gives 91827364.
		while (timeChar != CharacterIterator.DONE) {
			if (seedChar != CharacterIterator.DONE) {
				sb.append(seedChar);
				seedChar = seedIter.next();
			}
			sb.append(timeChar);
			timeChar = timeIter.next();
		}
		String sequence = sb.toString();
		StringBuilder code = new StringBuilder();
		code.append(encode(Long.valueOf(sequence)));
		// encode writes base-36 digits least significant first, and shorter results are padded
		// with random characters up to 12.
		while (code.length() < 12) {
			code.append(charArray[Math.abs(random.nextInt() % charArrayLen)]);
		}
		return code.toString();
	}

	private static String encode(Long val) {
		StringBuilder sb = new StringBuilder();
		do {
			long remain = val % charArrayLen;
			sb.append(charArray[(int) remain]);
			val = val / charArrayLen;
		} while (val != 0);
		return sb.toString();
	}

}
