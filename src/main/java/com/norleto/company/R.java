package com.norleto.company;

/**
 * Identificadores de recursos compilados.
 */
public final class R {

    private R() {}

    public static final class string {
        // Nome do app
        public static int app_name = 2131623964;
        private string() {}
    }

    public static final class style {
        // Tema principal do app
        public static int Theme_EmpresaOperacao = 0x7F0F022C;
        private style() {}
    }
}
