/*
 * Evaluates a calculator expression by recursive descent. parse() turns the text into a tree of
 * Node closures, evaluates the root once with no x value, formats the complex result to at most 12
 * significant digits and stores it as the last answer. The parse methods share the cursor pos over
 * text, and pos is reset at the start of each parse. Any MathError, Cancelled or stack overflow is
 * caught only in parse() and turned into a ParseResult. Because the tree is made of closures, the
 * calculus functions can evaluate their first argument again at many x values, and ans, x and reg
 * are read when evaluated rather than when parsed.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The calculator's expression engine (CalculatorActivity reaches it through PayHelper): evaluates
 * what the keypad writes, in complex numbers. Operators + - × ÷ * / ^, postfix ! % °, prefix √,
 * implicit multiplication (2π, 3(4)), the functions and constants of the calculator's grids, and
 * the variable x inside eval/diff/lim/integ/sum/fzero (e.g. integ(x^2,0,1)). close() stops a
 * running evaluation.
 */
public class PayParser {

    /**
     * Names that parsePrimary treats as calls; readName also uses this set to decide where a run
     * of letters splits. A name listed here without its own case in call or apply reaches apply's
     * default and fails as not supported.
     */
    private static final Set<String> FUNCTIONS = new HashSet<String>(Arrays.asList(
            "sqrt", "cbrt", "root", "rand", "randInt", "abs", "lg", "ln", "log", "min", "max", "fact", "sin", "cos",
            "tan", "asin", "acos", "atan", "re", "im", "arg", "norm", "reg", "conj", "diff", "sum", "lim",
            "eval", "fzero", "integ", "exp", "gcd", "lcm", "perm", "comb", "gamma", "Γ", "round", "floor", "ceil",
            "sign", "remn", "prime", "isPrime", "prec", "base"));
    /**
     * Names that have a fixed value. Each non-Latin key is one character, which readName returns
     * without looking further; Latin keys such as "me" compete with the function names in
     * readName's longest-match search. A new non-Latin key also needs its character in isNameChar,
     * or it can never be read.
     */
    private static final Map<String, Complex> CONSTANTS = new HashMap<String, Complex>();
    private static final Random RANDOM = new Random();

    static {
        CONSTANTS.put("π", real(Math.PI));
        CONSTANTS.put("e", real(Math.E));
        CONSTANTS.put("F", real(96485.33212));
        CONSTANTS.put("h", real(6.62607015e-34));
        CONSTANTS.put("\u045B", real(1.054571817e-34));
        CONSTANTS.put("γ", real(0.5772156649015329));
        CONSTANTS.put("φ", real(1.618033988749895));
        CONSTANTS.put("c", real(299792458));
        CONSTANTS.put("N", real(6.02214076e23));
        CONSTANTS.put("R", real(8.314462618));
        CONSTANTS.put("K", real(8.9875517923e9));
        CONSTANTS.put("k", real(1.380649e-23));
        CONSTANTS.put("G", real(6.6743e-11));
        CONSTANTS.put("Φ", real(2.067833848e-15));
        // true and false are plain 1 and 0, the same values isPrime returns.
        CONSTANTS.put("true", real(1));
        CONSTANTS.put("false", real(0));
        CONSTANTS.put("me", real(9.1093837015e-31));
        CONSTANTS.put("mn", real(1.67492749804e-27));
        CONSTANTS.put("mp", real(1.67262192369e-27));
        CONSTANTS.put("i", new Complex(0, 1));
        CONSTANTS.put("∞", real(Double.POSITIVE_INFINITY));
    }

    /** The last answer ("ans") and the register ("reg"), kept across expressions. */
    private static volatile Complex lastAnswer = real(0);
    private static volatile Complex register = real(0);

    /**
     * Never null: a null expression becomes empty, and parse then answers "incomplete expression"
     * because parsePrimary finds the end marker 0.
     */
    private final String text;
    /**
     * Index of the next unread character, shared by every parse method; peek moves it past
     * whitespace for good.
     */
    private int pos;
    /**
     * Volatile so that a close() from another thread is seen by check() in the evaluating thread.
     * It is never cleared, so after close() every later parse on this instance also answers
     * cancelled.
     */
    private volatile boolean closed;

    public PayParser(String expression) {
        this.text = expression == null ? "" : expression;
    }

    public ParseResult parse() {
        try {
            pos = 0;
            Node root = parseSum();
            // Text left over after a complete sum is an error, e.g. "2)" parses 2 and then stops
            // at ')'.
            if (peek() != 0) {
                throw new MathError("syntax error");
            }
            // base(...) yields text, so it is formatted directly and does not become the last
            // answer.
            if (root instanceof BaseNode) {
                return new ParseResult(((BaseNode) root).format(), ParseResult.OK);
            }
            // The root gets null for x, so a bare x outside the calculus functions fails at this
            // point.
            Complex value = root.eval(null);
            // NaN comes from cases such as "∞-∞", which have no value.
            if (Double.isNaN(value.re) || Double.isNaN(value.im)) {
                throw new MathError("undefined");
            }
            // Only a successful numeric result updates ans; an error keeps the previous answer.
            lastAnswer = value;
            return new ParseResult(format(value), ParseResult.OK);
        } catch (DivideByZero e) {
            return new ParseResult("divide_by_0", ParseResult.OK);
        } catch (Cancelled e) {
            return new ParseResult("cancelled", ParseResult.CANCELLED);
        } catch (MathError e) {
            return new ParseResult(e.getMessage(), ParseResult.ERROR);
        } catch (StackOverflowError e) {
            return new ParseResult("too complex", ParseResult.ERROR);
        }
    }

    /** Stops an evaluation running in another thread; parse() then answers CANCELLED. */
    public void close() {
        closed = true;
    }

    /**
     * Called from parsePrimary, from every binary operation, from apply and from the long loops,
     * so a cancel is noticed between steps; a single library call is not interrupted.
     */
    private void check() {
        if (closed) {
            throw new Cancelled();
        }
    }

    // ---- parsing ----

    private interface Node {
        /** x is the value of the variable x, or null outside eval/diff/lim/integ/sum/fzero. */
        Complex eval(Complex x);
    }

    /**
     * Returns 0 as the end-of-text marker, so a NUL character inside the text also reads as the
     * end.
     */
    private char peek() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
        return pos < text.length() ? text.charAt(pos) : 0;
    }

    /**
     * Precedence from loosest to tightest: sum, product, unary sign, power, postfix, primary. The
     * loop makes the operators left-associative: "8-3-2" is (8-3)-2 = 3.
     */
    private Node parseSum() {
        Node left = parseProduct();
        while (true) {
            char c = peek();
            if (c == '+' || c == '-') {
                pos++;
                left = binary(c, left, parseProduct());
            } else {
                return left;
            }
        }
    }

    /**
     * Implicit multiplication has the same rank as explicit multiplication and takes a power as
     * its right side: "2x^2" is 2·(x^2), and "6/2(3)" is (6/2)·3 = 9. '+' and '-' do not start an
     * operand, so "2-3" stays a subtraction.
     */
    private Node parseProduct() {
        Node left = parseUnary();
        while (true) {
            char c = peek();
            if (c == '×' || c == '*' || c == '÷' || c == '/') {
                pos++;
                left = binary(c, left, parseUnary());
            } else if (startsOperand(c)) {
                left = binary('*', left, parsePower());
            } else {
                return left;
            }
        }
    }

    /**
     * The sign is looser than ^: "-2^2" negates 2^2 and gives -4.
     */
    private Node parseUnary() {
        char c = peek();
        if (c == '-') {
            pos++;
            final Node operand = parseUnary();
            return x -> operand.eval(x).negate();
        }
        if (c == '+') {
            pos++;
            return parseUnary();
        }
        return parsePower();
    }

    /**
     * The exponent is parsed by parseUnary, which reaches parsePower again, so ^ is
     * right-associative and accepts a sign: "2^3^2" = 2^9 = 512, and "2^-1" = 0.5.
     */
    private Node parsePower() {
        Node base = parsePostfix();
        if (peek() == '^') {
            pos++;
            return binary('^', base, parseUnary());
        }
        return base;
    }

    /**
     * Postfix operators bind tighter than ^ and can repeat: "3!^2" = 36, "2^3!" = 2^6 = 64, "3!!"
     * = 6! = 720.
     */
    private Node parsePostfix() {
        Node node = parsePrimary();
        while (true) {
            char c = peek();
            if (c == '!' || c == '%' || c == '°') {
                pos++;
                node = postfix(c, node);
            } else {
                return node;
            }
        }
    }

    private Node parsePrimary() {
        check();
        char c = peek();
        if (c == '(') {
            pos++;
            Node inner = parseSum();
            closeParen();
            return inner;
        }
        // '·' is accepted as a decimal point as well as '.'.
        if (Character.isDigit(c) || c == '.' || c == '·') {
            final Complex value = real(parseNumber());
            return x -> value;
        }
        if (c == '√') {
            pos++;
            // The operand of √ includes postfix operators but not ^: "√4!" is √24, while "√4^2" is
            // (√4)^2 = 4.
            final Node operand = parsePostfix();
            return x -> operand.eval(x).sqrt();
        }
        String name = readName();
        if (name == null) {
            throw new MathError(c == 0 ? "incomplete expression" : "syntax error");
        }
        // Without parentheses a function takes one postfix operand, so "sin30°" is sin(30°) and
        // "sin2x" is sin(2)·x. "reg" without '(' is read as the register value instead of a call.
        if (FUNCTIONS.contains(name) && (peek() == '(' || !"reg".equals(name))) {
            List<Node> args = new ArrayList<Node>();
            if (peek() == '(') {
                pos++;
                // Empty parentheses give no arguments, as rand() needs.
                if (peek() == ')') {
                    pos++;
                } else {
                    args.add(parseSum());
                    while (peek() == ',') {
                        pos++;
                        args.add(parseSum());
                    }
                    closeParen();
                }
            } else {
                args.add(parsePostfix());
            }
            return call(name, args);
        }
        // readName only returns known names, and function names were handled above unless the name
        // is "reg" without '(', so the CONSTANTS lookup here never yields null.
        switch (name) {
            case "x":
                // The closure reads x when it is evaluated, so each calculus function can give it
                // a new value on every evaluation.
                return x -> {
                    if (x == null) {
                        throw new MathError("x is only defined inside eval, diff, lim, integ, sum and fzero");
                    }
                    return x;
                };
            case "ans":
                // Read when evaluated; lastAnswer changes only after the whole expression
                // succeeds, so ans always means the previous expression's answer.
                return x -> lastAnswer;
            case "reg":
                return x -> register;
            default:
                final Complex value = CONSTANTS.get(name);
                return x -> value;
        }
    }

    /** A missing ')' is accepted at the end of the expression. */
    private void closeParen() {
        // Example: "(2+3" gives 5 and "sin(0" gives 0.
        char c = peek();
        if (c == ')') {
            pos++;
        } else if (c != 0) {
            throw new MathError("syntax error");
        }
    }

    private boolean startsOperand(char c) {
        // √ and name characters are included, so "2√4" = 4 and "3sin0" = 0.
        return c == '(' || c == '√' || c == '.' || c == '·' || Character.isDigit(c) || isNameChar(c);
    }

    private static boolean isNameChar(char c) {
        // Latin letters plus the single-character symbols that CONSTANTS and FUNCTIONS use.
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || "πγφΦ\u045BΓ∞".indexOf(c) >= 0;
    }

    /** The longest known name at pos (so "2πx" and "ex" split into their constants), or null. */
    private String readName() {
        char c = peek();
        if (c == 0 || !isNameChar(c)) {
            return null;
        }
        // A non-Latin symbol is always a name of exactly one character.
        if (!(c >= 'a' && c <= 'z') && !(c >= 'A' && c <= 'Z')) {
            pos++;
            return String.valueOf(c);
        }
        // A run of Latin letters is scanned to its end, then shortened from the right until a
        // known name is found: "sinx" gives "sin" and leaves "x"; "ex" gives the constant e and
        // then x; "abc" matches nothing and is reported whole.
        int end = pos;
        while (end < text.length() && ((text.charAt(end) >= 'a' && text.charAt(end) <= 'z')
                || (text.charAt(end) >= 'A' && text.charAt(end) <= 'Z'))) {
            end++;
        }
        for (int e = end; e > pos; e--) {
            String name = text.substring(pos, e);
            if (FUNCTIONS.contains(name) || CONSTANTS.containsKey(name) || "x".equals(name)
                    || "ans".equals(name) || "reg".equals(name)) {
                pos = e;
                return name;
            }
        }
        throw new MathError("unknown name: " + text.substring(pos, end));
    }

    /**
     * Every digit and point is collected, so "1.2.3" or a lone "." fails in parseDouble as a bad
     * number. Only an uppercase E starts an exponent; "2e" is 2 times the constant e.
     */
    private double parseNumber() {
        StringBuilder sb = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (Character.isDigit(c) || c == '.' || c == '·') {
                sb.append(c == '·' ? '.' : c);
                pos++;
            } else if (c == 'E' && pos + 1 < text.length()) {
                // The exponent of a formatted answer ("1.5E20", "2E-7") read back.
                int p = pos + 1;
                if (text.charAt(p) == '+' || text.charAt(p) == '-') {
                    p++;
                }
                // An E without digits after it is left for readName, which reports it as an
                // unknown name.
                if (p >= text.length() || !Character.isDigit(text.charAt(p))) {
                    break;
                }
                sb.append('E').append(text, pos + 1, p);
                pos = p;
                while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                    sb.append(text.charAt(pos++));
                }
                break;
            } else {
                break;
            }
        }
        try {
            return Double.parseDouble(sb.toString());
        } catch (NumberFormatException e) {
            throw new MathError("bad number: " + sb);
        }
    }

    /**
     * Both sides are evaluated again on every call of the closure, which the calculus functions
     * rely on. The default case covers ×, * and the '*' that parseProduct passes for implicit
     * multiplication.
     */
    private Node binary(final char op, final Node left, final Node right) {
        return x -> {
            check();
            Complex a = left.eval(x), b = right.eval(x);
            switch (op) {
                case '+':
                    return a.add(b);
                case '-':
                    return a.subtract(b);
                case '^':
                    return a.pow(b);
                case '÷':
                case '/':
                    return a.divide(b);
                default:
                    return a.multiply(b);
            }
        };
    }

    private Node postfix(final char op, final Node operand) {
        return x -> {
            Complex a = operand.eval(x);
            switch (op) {
                case '!':
                    return factorial(a);
                case '%':
                    // '%' divides by 100 ("50%" = 0.5) and '°' converts degrees to radians ("180°"
                    // = π).
                    return a.multiply(real(0.01));
                default:
                    return a.multiply(real(Math.PI / 180));
            }
        };
    }

    // ---- functions ----

    private Node call(final String name, final List<Node> args) {
        // The calculus names get their argument trees unevaluated, so the first argument can be
        // evaluated at chosen x values. Every other function evaluates all its arguments first and
        // then calls apply.
        switch (name) {
            case "eval":
            case "diff":
            case "lim":
            case "integ":
            case "sum":
            case "fzero":
                return x -> calculus(name, args, x);
            case "base":
                return new BaseNode(args);
            default:
                return x -> {
                    Complex[] v = new Complex[args.size()];
                    for (int i = 0; i < v.length; i++) {
                        v[i] = args.get(i).eval(x);
                    }
                    return apply(name, v);
                };
        }
    }

    /**
     * arg(v, 1) checks that there is exactly one argument, so a later v[0] in the same case is in
     * range.
     */
    private Complex apply(String name, Complex[] v) {
        check();
        switch (name) {
            case "sqrt":
                return arg(v, 1).sqrt();
            case "cbrt":
                // The real path gives real roots of negative numbers: cbrt(-8) = -2.
                return v.length == 1 && v[0].isReal() ? real(Math.cbrt(v[0].re)) : root(arg(v, 1), real(3));
            case "root":
                arity(v, 2);
                return root(v[0], v[1]);
            case "rand":
                arity(v, 0);
                return real(RANDOM.nextDouble());
            case "randInt": {
                arity(v, 2);
                long lo = integer(v[0]), hi = integer(v[1]);
                if (hi < lo) {
                    throw new MathError("randInt: empty range");
                }
                // Inclusive range: randInt(1, 6) adds floor(r·6), which is 0 to 5, to 1.
                return real(lo + (long) Math.floor(RANDOM.nextDouble() * (hi - lo + 1)));
            }
            case "abs":
                return real(arg(v, 1).abs());
            case "lg":
                return arg(v, 1).log().divide(real(Math.log(10)));
            case "ln":
                return arg(v, 1).log();
            case "log":
                // log(x) is the common logarithm, log(x, b) the logarithm to base b.
                if (v.length == 2) {
                    // log(8, 2) = ln 8 / ln 2 = 3.
                    return v[0].log().divide(v[1].log());
                }
                return arg(v, 1).log().divide(real(Math.log(10)));
            case "min":
            case "max": {
                if (v.length == 0) {
                    throw new MathError(name + ": no arguments");
                }
                // Each argument must be real; a complex argument fails in real().
                double best = real(v[0]);
                for (Complex c : v) {
                    best = "min".equals(name) ? Math.min(best, real(c)) : Math.max(best, real(c));
                }
                return real(best);
            }
            case "fact":
                return factorial(arg(v, 1));
            case "sin":
                return arg(v, 1).sin();
            case "cos":
                return arg(v, 1).cos();
            case "tan":
                // A point where cos is near zero gives a large finite value rather than an error,
                // because cos(π/2) in doubles is not exactly 0.
                return arg(v, 1).sin().divide(v[0].cos());
            case "asin":
                return arg(v, 1).asin();
            case "acos":
                // acos z = π/2 − asin z, e.g. acos(0.5) = π/2 − π/6 = π/3.
                return real(Math.PI / 2).subtract(arg(v, 1).asin());
            case "atan":
                return arg(v, 1).atan();
            case "re":
                return real(arg(v, 1).re);
            case "im":
                return real(arg(v, 1).im);
            case "arg":
                // arg(-1) = π and arg(i) = π/2.
                return real(Math.atan2(arg(v, 1).im, v[0].re));
            case "norm": {
                // The squared modulus: norm(3+4i) = 25.
                double r = arg(v, 1).abs();
                return real(r * r);
            }
            case "conj":
                return new Complex(arg(v, 1).re, -v[0].im);
            case "exp":
                return arg(v, 1).exp();
            case "gcd":
            case "lcm": {
                if (v.length < 2) {
                    throw new MathError(name + ": needs two or more arguments");
                }
                // Folds pairwise, dividing before multiplying to keep the product small: lcm(4, 6)
                // takes g = 2 and gives 4/2·6 = 12. The g == 0 guard covers lcm(0, 0), and gcd(0,
                // 0) is 0.
                long result = Math.abs(integer(v[0]));
                for (int i = 1; i < v.length; i++) {
                    long n = Math.abs(integer(v[i]));
                    long g = gcd(result, n);
                    result = "gcd".equals(name) ? g : (g == 0 ? 0 : result / g * n);
                }
                return real(result);
            }
            case "perm":
            case "comb": {
                arity(v, 2);
                long n = integer(v[0]), k = integer(v[1]);
                // Out-of-range pairs give 0. comb multiplies step by step, comb(5, 2): 1·5/1 = 5,
                // then 5·4/2 = 10; rint removes rounding drift.
                if (n < 0 || k < 0 || k > n) {
                    return real(0);
                }
                double result = 1;
                for (long i = 0; i < k; i++) {
                    check();
                    result = "perm".equals(name) ? result * (n - i) : result * (n - i) / (i + 1);
                }
                return real("comb".equals(name) ? Math.rint(result) : result);
            }
            case "gamma":
            case "Γ":
                return real(gamma(real(arg(v, 1))));
            case "round": {
                // round(x) to an integer, round(x, n) to n decimals.
                int digits = v.length == 2 ? (int) integer(v[1]) : 0;
                // round(3.14159, 2): scale 100, Math.round(314.159) = 314, result 3.14; a negative
                // n rounds to tens, round(1234, -2) = 1200. Both parts are rounded.
                Complex a = v.length == 2 ? v[0] : arg(v, 1);
                double scale = Math.pow(10, digits);
                return new Complex(Math.round(a.re * scale) / scale, Math.round(a.im * scale) / scale);
            }
            case "floor":
                // Both parts are floored: floor(-1.5) = -2.
                return new Complex(Math.floor(arg(v, 1).re), Math.floor(v[0].im));
            case "ceil":
                return new Complex(Math.ceil(arg(v, 1).re), Math.ceil(v[0].im));
            case "sign": {
                Complex a = arg(v, 1);
                // A complex sign is the unit vector z/|z|.
                return a.isReal() ? real(Math.signum(a.re)) : a.divide(real(a.abs()));
            }
            case "remn": {
                arity(v, 2);
                double b = real(v[1]);
                if (b == 0) {
                    throw new DivideByZero();
                }
                // The result takes the sign of the dividend: remn(-7, 3) = -1.
                return real(real(v[0]) % b);
            }
            case "prime": {
                long n = integer(arg(v, 1));
                if (n < 1) {
                    throw new MathError("prime: n must be at least 1");
                }
                // Counts primes upward from 2: prime(3) finds 2, 3 and 5 and returns 5.
                long candidate = 1;
                for (long found = 0; found < n; ) {
                    candidate++;
                    check();
                    if (isPrime(candidate)) {
                        found++;
                    }
                }
                return real(candidate);
            }
            case "isPrime":
                return real(isPrime(integer(arg(v, 1))) ? 1 : 0);
            case "prec": {
                // prec(x, n): x to n significant digits.
                arity(v, 2);
                // At least one significant digit; prec(3.14159, 3) = 3.14.
                MathContext mc = new MathContext((int) Math.max(1, integer(v[1])));
                return new Complex(roundTo(v[0].re, mc), roundTo(v[0].im, mc));
            }
            default:
                // reg(...) is regression, which takes data this calculator has no way to enter.
                throw new MathError(name + ": not supported");
        }
    }

    /** The functions of x: eval(f, a), diff(f, a), lim(f, a), integ(f, a, b), sum(f, a, b), fzero(f[, a]). */
    private Complex calculus(String name, List<Node> args, Complex outerX) {
        // The bounds and start values are evaluated with the outer x, so a nested call can use it,
        // and they must be real; the function is then evaluated only at real x values.
        if (args.isEmpty()) {
            throw new MathError(name + ": needs a function of x");
        }
        Node f = args.get(0);
        double[] p = new double[args.size() - 1];
        for (int i = 1; i < args.size(); i++) {
            p[i - 1] = real(args.get(i).eval(outerX));
        }
        switch (name) {
            case "eval":
                need(name, p, 1);
                return f.eval(real(p[0]));
            case "diff": {
                need(name, p, 1);
                // Central difference with a step scaled to |a|: diff(x^2, 3) uses h = 3e-5, and
                // ((3+h)^2 − (3−h)^2)/(2h) = 6.
                double h = 1e-5 * Math.max(1, Math.abs(p[0]));
                return f.eval(real(p[0] + h)).subtract(f.eval(real(p[0] - h))).divide(real(2 * h));
            }
            case "lim": {
                need(name, p, 1);
                // Averages the values just left and right of a without evaluating at a itself, so
                // lim(sin(x)/x, 0) gives about 1 instead of dividing by zero.
                double h = 1e-7 * Math.max(1, Math.abs(p[0]));
                return f.eval(real(p[0] + h)).add(f.eval(real(p[0] - h))).multiply(real(0.5));
            }
            case "integ": {
                need(name, p, 2);
                // Simpson's rule on an even count of 1000 intervals: odd interior points weigh 4,
                // even ones 2, all times h/3; integ(x^2, 0, 1) gives 1/3. With a > b, h is
                // negative and the sign of the result flips.
                int n = 1000;
                double h = (p[1] - p[0]) / n;
                Complex s = f.eval(real(p[0])).add(f.eval(real(p[1])));
                for (int i = 1; i < n; i++) {
                    s = s.add(f.eval(real(p[0] + i * h)).multiply(real(i % 2 == 1 ? 4 : 2)));
                }
                return s.multiply(real(h / 3));
            }
            case "sum": {
                need(name, p, 2);
                Complex s = real(0);
                // Integer steps from ceil(a) up to b inclusive: sum(x, 1, 4) = 10; a > b gives 0.
                for (double k = Math.ceil(p[0]); k <= p[1]; k++) {
                    check();
                    s = s.add(f.eval(real(k)));
                }
                return s;
            }
            default: {
                // fzero: Newton's method from a (default 0) with a numeric derivative.
                double t = p.length > 0 ? p[0] : 0;
                // At most 200 steps; stops on |f| < 1e-12 or on a step too small relative to t,
                // and gives up on a zero or NaN slope. fzero(x^2−2, 1): t = 1, y = −1, slope 2,
                // next 1.5, converging to 1.41421356237.
                for (int i = 0; i < 200; i++) {
                    double y = real(f.eval(real(t)));
                    if (Math.abs(y) < 1e-12) {
                        return real(t);
                    }
                    double h = 1e-7 * Math.max(1, Math.abs(t));
                    double slope = (real(f.eval(real(t + h))) - real(f.eval(real(t - h)))) / (2 * h);
                    if (slope == 0 || Double.isNaN(slope)) {
                        break;
                    }
                    double next = t - y / slope;
                    if (Math.abs(next - t) < 1e-14 * Math.max(1, Math.abs(t))) {
                        return real(next);
                    }
                    t = next;
                }
                throw new MathError("fzero: no zero found");
            }
        }
    }

    /** base(x, b): the integer x written in base b (2 to 36); only as the whole expression. */
    private final class BaseNode implements Node {
        /**
         * parse() detects this node at the root and calls format instead of eval. Example:
         * base(255, 16) gives "FF", and a negative value keeps its sign, base(-10, 2) gives
         * "-1010".
         */
        private final List<Node> args;

        BaseNode(List<Node> args) {
            this.args = args;
        }

        @Override
        public Complex eval(Complex x) {
            throw new MathError("base: gives text, so it must be the whole expression");
        }

        String format() {
            if (args.size() != 2) {
                throw new MathError("base: needs two arguments");
            }
            long value = integer(args.get(0).eval(null));
            long radix = integer(args.get(1).eval(null));
            if (radix < 2 || radix > 36) {
                throw new MathError("base: the base must be 2 to 36");
            }
            return Long.toString(value, (int) radix).toUpperCase();
        }
    }

    /**
     * Every caller passes index 1.
     */
    private static Complex arg(Complex[] v, int index) {
        arity(v, 1);
        return v[index - 1];
    }

    private static void arity(Complex[] v, int n) {
        if (v.length != n) {
            throw new MathError("expected " + n + " argument(s)");
        }
    }

    /**
     * p excludes the function itself, so the message counts it: eval with a wrong count says
     * "expected 2 arguments".
     */
    private static void need(String name, double[] p, int n) {
        if (p.length != n) {
            throw new MathError(name + ": expected " + (n + 1) + " arguments");
        }
    }

    private static double real(Complex c) {
        // Any nonzero imaginary part fails, however small.
        if (!c.isReal()) {
            throw new MathError("real number expected");
        }
        return c.re;
    }

    private static long integer(Complex c) {
        double d = real(c);
        // Up to 9e15 every integer is exact in a double (2^53 ≈ 9.007e15), so the long cast loses
        // nothing.
        if (d != Math.rint(d) || Math.abs(d) > 9e15) {
            throw new MathError("integer expected");
        }
        return (long) d;
    }

    /**
     * Euclid's algorithm on the remainders; gcd(0, 0) returns 0.
     */
    private static long gcd(long a, long b) {
        while (b != 0) {
            long t = a % b;
            a = b;
            b = t;
        }
        return a;
    }

    private boolean isPrime(long n) {
        if (n < 2) {
            return false;
        }
        for (long d = 2; d * d <= n; d++) {
            // Checks for cancellation only every 1024 divisors, to keep the loop cheap.
            if ((d & 1023) == 0) {
                check();
            }
            if (n % d == 0) {
                return false;
            }
        }
        return true;
    }

    private Complex factorial(Complex a) {
        double n = real(a);
        if (n == Math.rint(n) && n >= 0) {
            double result = 1;
            // Stops once the product is infinite, around 171, so a huge n does not loop long. A
            // non-integer n uses Γ(n+1), e.g. 0.5! ≈ 0.886227; (-1)! reaches gamma(0) and gives
            // divide_by_0.
            for (int i = 2; i <= n && !Double.isInfinite(result); i++) {
                result *= i;
            }
            return real(result);
        }
        return real(gamma(n + 1));
    }

    /** Lanczos approximation (g = 7), with the reflection formula below 1/2. */
    private static double gamma(double x) {
        // Γ has poles at zero and at the negative integers.
        if (x == Math.rint(x) && x <= 0) {
            throw new DivideByZero();
        }
        if (x < 0.5) {
            // Reflection Γ(x) = π / (sin(πx) Γ(1−x)) moves arguments below 1/2 into the range
            // where the series is used.
            return Math.PI / (Math.sin(Math.PI * x) * gamma(1 - x));
        }
        double[] g = {0.99999999999980993, 676.5203681218851, -1259.1392167224028, 771.32342877765313,
                -176.61502916214059, 12.507343278686905, -0.13857109526572012, 9.9843695780195716e-6,
                1.5056327351493116e-7};
        // The series is written for Γ(z+1), so x is shifted down by one and t = z + g + 1/2.
        x -= 1;
        double a = g[0];
        double t = x + 7.5;
        for (int i = 1; i < 9; i++) {
            a += g[i] / (x + i);
        }
        return Math.sqrt(2 * Math.PI) * Math.pow(t, x + 0.5) * Math.exp(-t) * a;
    }

    private static Complex root(Complex a, Complex n) {
        // A negative real with an odd integer index has a real root: root(-27, 3) = -3. Otherwise
        // the principal root: root(-4, 2) goes through exp(½·ln(-4)) and prints as 2i. root(a, 0)
        // divides by zero.
        if (a.isReal() && n.isReal() && a.re < 0 && n.re == Math.rint(n.re) && Math.abs(n.re % 2) == 1) {
            return real(-Math.pow(-a.re, 1 / n.re));
        }
        return a.pow(real(1).divide(n));
    }

    private static double roundTo(double d, MathContext mc) {
        // Infinity and NaN have no BigDecimal form, so they pass through unchanged.
        return d == 0 || Double.isInfinite(d) || Double.isNaN(d) ? d : new BigDecimal(d).round(mc).doubleValue();
    }

    // ---- output ----

    private static String format(Complex c) {
        // Examples: 3−1i prints "3-i", 0+2i prints "2i", 1e-17+2i also prints "2i".
        double re = c.re, im = c.im;
        // Rounding noise in one part next to a much larger other part is dropped.
        if (Math.abs(im) < 1e-12 * Math.abs(re)) {
            im = 0;
        }
        if (Math.abs(re) < 1e-12 * Math.abs(im)) {
            re = 0;
        }
        if (im == 0) {
            return format(re);
        }
        String imag = Math.abs(im) == 1 ? "i" : format(Math.abs(im)) + "i";
        if (re == 0) {
            return im < 0 ? "-" + imag : imag;
        }
        return format(re) + (im < 0 ? "-" : "+") + imag;
    }

    private static String format(double d) {
        if (Double.isInfinite(d)) {
            return d > 0 ? "∞" : "-∞";
        }
        if (d == 0) {
            return "0";
        }
        // Twelve significant digits hide binary noise: 0.1 is stored as 0.1000000000000000055…,
        // which rounds to 0.1, and 1/3 prints 0.333333333333. Outside 1e-6 to 1e15 scientific form
        // is used with "E+" shortened, so 1e20 prints "1E20", which parseNumber reads back.
        BigDecimal value = new BigDecimal(d).round(new MathContext(12)).stripTrailingZeros();
        double abs = Math.abs(d);
        if (abs >= 1e-6 && abs < 1e15) {
            return value.toPlainString();
        }
        return value.toString().replace("E+", "E");
    }

    private static Complex real(double d) {
        return new Complex(d, 0);
    }

    // ---- complex arithmetic ----

    private static final class Complex {
        /**
         * Immutable; every operation returns a new value. The real-only shortcuts keep the
         * imaginary part exactly 0, which matters because isReal tests im == 0 exactly, and
         * because ∞·2 by the general formula would give an imaginary part of ∞·0 = NaN.
         */
        final double re;
        final double im;

        Complex(double re, double im) {
            this.re = re;
            this.im = im;
        }

        boolean isReal() {
            return im == 0;
        }

        double abs() {
            return Math.hypot(re, im);
        }

        Complex negate() {
            // 0 − v keeps a zero part at +0.0 where −v would give −0.0. Negating 1 thus yields
            // (−1, +0.0), and ln(−1) through atan2(+0.0, −1) is iπ rather than −iπ.
            return new Complex(0 - re, 0 - im);
        }

        Complex add(Complex o) {
            return new Complex(re + o.re, im + o.im);
        }

        Complex subtract(Complex o) {
            return new Complex(re - o.re, im - o.im);
        }

        Complex multiply(Complex o) {
            if (isReal() && o.isReal()) {
                return new Complex(re * o.re, 0);
            }
            return new Complex(re * o.re - im * o.im, re * o.im + im * o.re);
        }

        Complex divide(Complex o) {
            if (o.re == 0 && o.im == 0) {
                throw new DivideByZero();
            }
            if (isReal() && o.isReal()) {
                return new Complex(re / o.re, 0);
            }
            double d = o.re * o.re + o.im * o.im;
            return new Complex((re * o.re + im * o.im) / d, (im * o.re - re * o.im) / d);
        }

        Complex pow(Complex w) {
            // The real path covers positive bases and integer exponents: (-2)^3 = -8, 0^0 = 1.
            // (-8)^(1/3) takes the complex path and gives the principal root 1+1.732i.
            if (isReal() && w.isReal() && (re > 0 || w.re == Math.rint(w.re))) {
                if (re == 0 && w.re < 0) {
                    throw new DivideByZero();
                }
                return new Complex(Math.pow(re, w.re), 0);
            }
            // A zero base with a non-integer or complex exponent: a positive real part gives 0,
            // e.g. 0^0.5 = 0; anything else is divide_by_0.
            if (re == 0 && im == 0) {
                if (w.re > 0) {
                    return new Complex(0, 0);
                }
                throw new DivideByZero();
            }
            return w.multiply(log()).exp();
        }

        Complex sqrt() {
            if (isReal()) {
                // sqrt(-9) = 3i.
                return re >= 0 ? new Complex(Math.sqrt(re), 0) : new Complex(0, Math.sqrt(-re));
            }
            double r = abs();
            // Principal root: the real part is never negative, and the imaginary part takes the
            // sign of im.
            return new Complex(Math.sqrt((r + re) / 2), Math.copySign(Math.sqrt((r - re) / 2), im));
        }

        Complex exp() {
            double m = Math.exp(re);
            // The real shortcut keeps im at 0 even when m is infinite, where m·sin(0) would be
            // NaN.
            return isReal() ? new Complex(m, 0) : new Complex(m * Math.cos(im), m * Math.sin(im));
        }

        Complex log() {
            // ln(0) gives −∞ from Math.log rather than a divide-by-zero error.
            if (isReal() && re >= 0) {
                return new Complex(Math.log(re), 0);
            }
            return new Complex(Math.log(abs()), Math.atan2(im, re));
        }

        Complex sin() {
            return isReal() ? new Complex(Math.sin(re), 0)
                    : new Complex(Math.sin(re) * Math.cosh(im), Math.cos(re) * Math.sinh(im));
        }

        Complex cos() {
            return isReal() ? new Complex(Math.cos(re), 0)
                    : new Complex(Math.cos(re) * Math.cosh(im), -Math.sin(re) * Math.sinh(im));
        }

        /** asin z = -i ln(iz + sqrt(1 - z²)). */
        Complex asin() {
            // Outside −1 to 1 the complex formula applies, so asin(2) is complex.
            if (isReal() && Math.abs(re) <= 1) {
                return new Complex(Math.asin(re), 0);
            }
            Complex i = new Complex(0, 1);
            Complex s = new Complex(1, 0).subtract(multiply(this)).sqrt();
            return i.multiply(this).add(s).log().multiply(new Complex(0, -1));
        }

        /** atan z = (i/2) ln((i + z) / (i - z)). */
        Complex atan() {
            // The complex formula divides by i − z, so atan(i) gives divide_by_0.
            if (isReal()) {
                return new Complex(Math.atan(re), 0);
            }
            Complex i = new Complex(0, 1);
            return i.add(this).divide(i.subtract(this)).log().multiply(new Complex(0, 0.5));
        }
    }

    private static class MathError extends RuntimeException {
        /**
         * The message becomes the ParseResult text.
         */
        MathError(String message) {
            super(message);
        }
    }

    private static final class DivideByZero extends MathError {
        DivideByZero() {
            // parse() catches this subclass separately and reports its text with status OK.
            super("divide_by_0");
        }
    }

    /**
     * Not a MathError, so only parse()'s own clause catches it and reports CANCELLED.
     */
    private static final class Cancelled extends RuntimeException {
    }
}
