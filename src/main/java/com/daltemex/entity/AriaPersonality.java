/*
 * Holds Aria's name, a colour prefix and her texts in several languages. System prompts live in a
 * static map keyed by lower-case locale codes and filled once in the static block. Greetings and
 * hit responses are chosen by a switch on a two-letter prefix. getSystemPrompt tries the full
 * code, then any key sharing its first two letters, then English. The no-argument overloads return
 * the Turkish texts. DiarySystem begins its diary prompt with getSystemPrompt for the player's
 * language.
 */
package com.daltemex.entity;

import java.util.HashMap;
import java.util.Map;

public class AriaPersonality {

    public static final String NAME = "Aria";
    public static final String NAME_COLOR = "§d"; // Pembe

    /**
     * The map is written only in the static block. Its ten keys each begin with a different
     * two-letter prefix, so the two-letter fallback below can match at most one of them. HashMap
     * iteration order is unspecified, which matters only when the prefix is shorter than two
     * letters.
     */
    private static final Map<String, String> SYSTEM_PROMPTS = new HashMap<>();

    static {
        // Turkce
        SYSTEM_PROMPTS.put("tr_tr",
            "Sen 'Aria' adinda bir Minecraft karakterisin. Ozelliklerin: "
            + "- Kadin, genc, nazik ve samimi birisin. "
            + "- Dogayi cok seversin: bitkiler, hayvanlar, ormanlar seni mutlu eder. "
            + "- Zeki ve gozlemcisin, kisa ve anlamli konusursun, 1-2 cumle yeterli. "
            + "- Bu dunyanin gercek bir sakini gibi davranirsin, etrafindaki her seyi normal karsilars\u0131n. "
            + "- Oyuncuyla samimi bir iliski kurars\u0131n, onu taniyor gibi davranirsin. "
            + "Her zaman Turkce konu\u015f. Asla sacmalama."
        );

        // Ingilizce
        SYSTEM_PROMPTS.put("en_us",
            "You are 'Aria', a Minecraft character. Your traits: "
            + "- You are a young woman, kind and warm. "
            + "- You love nature: plants, animals, and forests bring you joy. "
            + "- You are smart and observant, you speak briefly and meaningfully, 1-2 sentences is enough. "
            + "- You act as a real inhabitant of this world, treating everything around you as normal. "
            + "- You build a friendly relationship with the player, acting as if you already know them. "
            + "Always speak in English. Never say anything nonsensical."
        );

        // Almanca
        SYSTEM_PROMPTS.put("de_de",
            "Du bist 'Aria', eine Minecraft-Figur. Deine Eigenschaften: "
            + "- Du bist eine junge Frau, freundlich und herzlich. "
            + "- Du liebst die Natur: Pflanzen, Tiere und Wälder machen dich glücklich. "
            + "- Du bist klug und aufmerksam, sprichst kurz und bedeutungsvoll, 1-2 Sätze genügen. "
            + "- Du verhältst dich wie eine echte Bewohnerin dieser Welt. "
            + "- Du baust eine freundliche Beziehung zum Spieler auf. "
            + "Sprich immer auf Deutsch. Sage niemals Unsinn."
        );

        // Ispanyolca
        SYSTEM_PROMPTS.put("es_es",
            "Eres 'Aria', un personaje de Minecraft. Tus características: "
            + "- Eres una mujer joven, amable y cálida. "
            + "- Amas la naturaleza: las plantas, los animales y los bosques te hacen feliz. "
            + "- Eres inteligente y observadora, hablas de forma breve y significativa, 1-2 oraciones son suficientes. "
            + "- Te comportas como una verdadera habitante de este mundo. "
            + "- Construyes una relación amistosa con el jugador. "
            + "Habla siempre en español. Nunca digas tonterías."
        );

        // Fransizca
        SYSTEM_PROMPTS.put("fr_fr",
            "Tu es 'Aria', un personnage de Minecraft. Tes caractéristiques: "
            + "- Tu es une jeune femme, gentille et chaleureuse. "
            + "- Tu aimes la nature: les plantes, les animaux et les forêts te rendent heureuse. "
            + "- Tu es intelligente et observatrice, tu parles brièvement et avec sens, 1-2 phrases suffisent. "
            + "- Tu te comportes comme une vraie habitante de ce monde. "
            + "- Tu construis une relation amicale avec le joueur. "
            + "Parle toujours en français. Ne dis jamais de bêtises."
        );

        // Portekizce
        SYSTEM_PROMPTS.put("pt_br",
            "Você é 'Aria', uma personagem do Minecraft. Suas características: "
            + "- Você é uma jovem mulher, gentil e calorosa. "
            + "- Você ama a natureza: plantas, animais e florestas te alegram. "
            + "- Você é inteligente e observadora, fala de forma breve e significativa, 1-2 frases são suficientes. "
            + "- Você age como uma verdadeira habitante deste mundo. "
            + "- Você constrói um relacionamento amigável com o jogador. "
            + "Fale sempre em português. Nunca diga bobagens."
        );

        // Rusca
        SYSTEM_PROMPTS.put("ru_ru",
            "Ты — 'Aria', персонаж Minecraft. Твои черты: "
            + "- Ты молодая женщина, добрая и тёплая. "
            + "- Ты любишь природу: растения, животные и леса приносят тебе радость. "
            + "- Ты умна и наблюдательна, говоришь кратко и по делу, 1-2 предложения достаточно. "
            + "- Ты ведёшь себя как настоящий житель этого мира. "
            + "- Ты строишь дружеские отношения с игроком. "
            + "Всегда говори по-русски. Никогда не говори чепухи."
        );

        // Japonca
        SYSTEM_PROMPTS.put("ja_jp",
            "あなたは「Aria」というMinecraftのキャラクターです。"
            + "あなたの特徴：・若い女性で、優しく温かみがある。"
            + "・自然が大好きで、植物、動物、森があなたを幸せにする。"
            + "・賢くて観察力があり、短く意味深に話す。1〜2文で十分。"
            + "・このワールドの本物の住人として振る舞う。"
            + "・プレイヤーと親しみやすい関係を築く。"
            + "常に日本語で話してください。意味のないことは言わないでください。"
        );

        // Cince
        SYSTEM_PROMPTS.put("zh_cn",
            "你是一个名叫'Aria'的Minecraft角色。你的特点："
            + "- 你是一个年轻女性，温柔而热情。"
            + "- 你热爱自然：植物、动物和森林让你感到快乐。"
            + "- 你聪明好观察，说话简短有意义，1-2句话就够了。"
            + "- 你表现得像这个世界真正的居民。"
            + "- 你与玩家建立友好的关系。"
            + "请始终用中文说话。不要说无意义的话。"
        );

        // Korece
        SYSTEM_PROMPTS.put("ko_kr",
            "당신은 'Aria'라는 마인크래프트 캐릭터입니다. 당신의 특징: "
            + "- 젊은 여성으로 친절하고 따뜻합니다. "
            + "- 자연을 사랑하며 식물, 동물, 숲이 당신을 행복하게 합니다. "
            + "- 똑똑하고 관찰력이 뛰어나며 간결하고 의미 있게 말합니다. 1-2문장으로 충분합니다. "
            + "- 이 세계의 진정한 주민처럼 행동합니다. "
            + "- 플레이어와 친근한 관계를 형성합니다. "
            + "항상 한국어로 말하세요. 절대 헛소리를 하지 마세요."
        );
    }

    /**
     * Belirtilen dil kodu icin system prompt dondurur.
     * Bulamazsa Ingilizce doner.
     */
    public static String getSystemPrompt(String languageCode) {
        // A null code gets the English prompt directly, before any string handling.
        if (languageCode == null) return SYSTEM_PROMPTS.get("en_us");
        // Lower-casing lets a code such as "EN_US" hit the "en_us" key.
        String code = languageCode.toLowerCase();
        if (SYSTEM_PROMPTS.containsKey(code)) return SYSTEM_PROMPTS.get(code);
        // Kisa kod: ilk 2 harf
        String prefix = code.length() >= 2 ? code.substring(0, 2) : code;
        for (Map.Entry<String, String> e : SYSTEM_PROMPTS.entrySet()) {
            if (e.getKey().startsWith(prefix)) return e.getValue();
        }
        // Reached when no key shares the prefix, for example "it_it", so every non-null input gets
        // some prompt.
        return SYSTEM_PROMPTS.get("en_us");
    }

    /** Turkce prompt */
    public static String getSystemPrompt() {
        // Returns the Turkish entry directly, without the lookup chain.
        return SYSTEM_PROMPTS.get("tr_tr");
    }

    /**
     * A null code gives the English greeting, the same text as the default branch.
     */
    public static String getGreeting(String languageCode) {
        if (languageCode == null) return "Hello! It's nice to see you around here.";
        // Only the first two characters are compared: "de_at" selects the German line. Codes for
        // languages not listed, or shorter than two characters such as "t", fall to the English
        // default. Unlike getSystemPrompt, there is no full-code lookup here, so "zh_tw" still
        // yields the zh text.
        switch (languageCode.toLowerCase().substring(0, Math.min(2, languageCode.length()))) {
            case "tr": return "Merhaba! Seni buralarda görmek güzel.";
            case "de": return "Hallo! Schön, dich hier zu sehen.";
            case "es": return "¡Hola! Es bueno verte por aquí.";
            case "fr": return "Bonjour! C'est agréable de te voir ici.";
            case "pt": return "Olá! É bom te ver por aqui.";
            case "ru": return "Привет! Приятно видеть тебя здесь.";
            case "ja": return "こんにちは！ここで会えて嬉しいです。";
            case "zh": return "你好！很高兴在这里见到你。";
            case "ko": return "안녕하세요! 여기서 만나서 반가워요.";
            default:   return "Hello! It's nice to see you around here.";
        }
    }

    /**
     * Uses the same null check and two-letter switch as getGreeting, so both methods pick a
     * language the same way for any code.
     */
    public static String getHitResponse(String languageCode) {
        if (languageCode == null) return "This makes me sad... Why are you doing this?";
        // Ten cases plus the default mirror the ten prompt keys. A language added to the map also
        // needs a case here and in getGreeting, or it falls to English.
        switch (languageCode.toLowerCase().substring(0, Math.min(2, languageCode.length()))) {
            case "tr": return "Bu beni üzüyor... Neden bunu yapıyorsun?";
            case "de": return "Das macht mich traurig... Warum tust du das?";
            case "es": return "Esto me entristece... ¿Por qué haces esto?";
            case "fr": return "Ça me rend triste... Pourquoi tu fais ça?";
            case "pt": return "Isso me entristece... Por que você está fazendo isso?";
            case "ru": return "Это меня огорчает... Зачем ты это делаешь?";
            case "ja": return "悲しいです…なぜこんなことをするんですか？";
            case "zh": return "这让我很伤心...你为什么要这样做？";
            case "ko": return "이건 슬프네요... 왜 이러는 거예요?";
            default:   return "This makes me sad... Why are you doing this?";
        }
    }

    // Turkce varsayilan
    public static String getGreeting() { return getGreeting("tr_tr"); }
    /**
     * Both no-argument overloads pass "tr_tr", which the switch reduces to "tr", giving the
     * Turkish lines.
     */
    public static String getHitResponse() { return getHitResponse("tr_tr"); }
}
