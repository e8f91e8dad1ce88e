// The program's own decimal number: mutable, kept as a whole count of millionths.
public class BigNumber {
	public static boolean flag;
	public static boolean flowFlag;
	private static final long SCALE = 1000000;
	private long value;

	public BigNumber() {
	}

	public BigNumber(final int n) {
		this.value = n * BigNumber.SCALE;
	}

	public BigNumber(final BigNumber other) {
		this.value = other.value;
	}

	// an optional minus, digits and an optional fraction; the empty string is zero
	public BigNumber(final String text) {
		final boolean negative = text.startsWith("-");
		boolean fraction = false;
		long place = BigNumber.SCALE;
		int index = negative ? 1 : 0;
		while (index < text.length()) {
			final int digit = text.charAt(index) - '0';
			if (text.charAt(index) == '.') {
				fraction = true;
			} else if (!fraction) {
				this.value = this.value * 10 + digit * BigNumber.SCALE;
			} else {
				place /= 10;
				this.value += digit * place;
			}
			++index;
		}
		if (negative) {
			this.value = -this.value;
		}
	}

	public void add(final BigNumber other) {
		this.value += other.value;
	}

	public void subtract(final BigNumber other) {
		this.value -= other.value;
	}

	public void multiply(final BigNumber other) {
		this.value = this.value * other.value / BigNumber.SCALE;
	}

	public void divide(final BigNumber other) {
		this.value = this.value * BigNumber.SCALE / other.value;
	}

	// drops the fraction toward zero
	public void truncate() {
		this.value -= this.value % BigNumber.SCALE;
	}

	// rounds up to the next whole number
	public void roundUp() {
		final long fraction = this.value % BigNumber.SCALE;
		this.value -= fraction;
		if (fraction > 0) {
			this.value += BigNumber.SCALE;
		}
	}

	public int intValue() {
		return (int) (this.value / BigNumber.SCALE);
	}

	public boolean equals(final BigNumber other) {
		return this.value == other.value;
	}

	public boolean lessOrEqual(final BigNumber other) {
		return this.value <= other.value;
	}

	public boolean greaterOrEqual(final BigNumber other) {
		return this.value >= other.value;
	}
}
