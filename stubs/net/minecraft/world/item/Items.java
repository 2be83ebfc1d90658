// Stand-in of Minecraft's items that the mod and its host name, registered under their real ids,
// with their food (nutrition) and stack facts.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    /**
     * Apart from the oak log, each is a plain item here, without the throwing, drinking or
     * planting behaviour that items such as the egg, milk bucket or carrot have in Minecraft.
     */
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item f_41837_ = register("oak_log", new BlockItem(Blocks.f_49999_, new Item.Properties()));
    public static final Item f_42405_ = item("wheat", 64, 0);
    public static final Item f_42406_ = item("bread", 64, 5);
    public static final Item f_42410_ = item("apple", 64, 4);
    public static final Item f_42413_ = item("coal", 64, 0);
    public static final Item DIAMOND = item("diamond", 64, 0);
    public static final Item f_42417_ = item("gold_ingot", 64, 0);
    public static final Item f_42436_ = item("golden_apple", 64, 4);
    public static final Item f_42455_ = item("milk_bucket", 1, 0);
    public static final Item f_42485_ = item("porkchop", 64, 3);
    public static final Item f_42486_ = item("cooked_porkchop", 64, 8);
    public static final Item f_42501_ = item("sugar", 64, 0);
    public static final Item f_42521_ = item("egg", 16, 0);
    public static final Item f_42526_ = item("cod", 64, 2);
    public static final Item f_42527_ = item("salmon", 64, 2);
    public static final Item f_42530_ = item("cooked_cod", 64, 5);
    public static final Item f_42531_ = item("cooked_salmon", 64, 6);
    public static final Item COOKIE = item("cookie", 64, 2);
    public static final Item MELON_SLICE = item("melon_slice", 64, 2);
    public static final Item f_42579_ = item("beef", 64, 3);
    public static final Item f_42580_ = item("cooked_beef", 64, 8);
    public static final Item f_42581_ = item("chicken", 64, 2);
    public static final Item f_42582_ = item("cooked_chicken", 64, 6);
    public static final Item f_42612_ = item("experience_bottle", 64, 0);
    public static final Item f_42615_ = item("written_book", 16, 0);
    public static final Item f_42619_ = item("carrot", 64, 3);
    public static final Item f_42620_ = item("potato", 64, 1);
    public static final Item f_42674_ = item("baked_potato", 64, 5);
    public static final Item PUMPKIN_PIE = item("pumpkin_pie", 64, 8);
    public static final Item f_42697_ = item("rabbit", 64, 3);
    public static final Item f_42698_ = item("cooked_rabbit", 64, 5);
    public static final Item f_42658_ = item("mutton", 64, 2);
    public static final Item f_42659_ = item("cooked_mutton", 64, 6);
    public static final Item SWEET_BERRIES = item("sweet_berries", 64, 2);
    public static final Item HONEY_BOTTLE = item("honey_bottle", 16, 6);

    private static Item item(String id, int maxStackSize, int nutrition) {
        Item.Properties properties = new Item.Properties().m_41487_(maxStackSize);
        // Only nutrition is kept; Minecraft's food also carries saturation and, for the golden
        // apple, status effects.
        if (nutrition > 0) properties.food(new FoodProperties(nutrition));
        return register(id, new Item(properties));
    }

    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
        return item;
    }
}
