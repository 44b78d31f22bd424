package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5SignerTest {

    @Test
    public void signIsTheLowerHexMd5OfParamsAndToken() {
        // MD5("ab"): its bytes include values above 127 and below 16, which the hex conversion must keep
        assertEquals("187ef4436122d1cc2f40dc2b92f0eba0", Md5Signer.md5Sign("a", "b"));
    }
}
