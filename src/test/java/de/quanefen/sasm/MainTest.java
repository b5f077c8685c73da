package de.quanefen.sasm;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MainTest {
    @Test
    void helloExamplePrintsWhatTheReadmeSays() {
        assertEquals("Hello, world\n1\n2\n3\n", Scripts.main("-Iexamples", "hello.main"));
    }
}
