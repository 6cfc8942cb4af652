package com.norleto.company;

/**
 * Build configuration.
 */
public final class BuildConfig {

    // ID completo do pacote
    public static final String APPLICATION_ID = "com.norleto.company";

    // Nome do build type — "debug" ou "release"
    public static final String BUILD_TYPE = "debug";

    // Versão legível para o usuário (ex: "1.2.0")
    public static final String VERSION_NAME = "1.2.0";

    // Versão interna
    public static final int VERSION_CODE = 3;

    // URL base da API
    public static final String API_BASE_URL = "https://api.example/api/v1/";

    // Flag de debug
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
