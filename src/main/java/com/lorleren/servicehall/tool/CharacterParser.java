/*
 * Converts Chinese text to toneless lowercase pinyin. One lazily created instance owns a map from
 * each level-2 character to its reading, and the constructor builds that map from LEVEL2. convert
 * tries the map first. It then encodes the character in GB2312, binary-searches CODES for the last
 * syllable start that is not above the code, and reads the syllable at the same index of
 * SYLLABLES. getSelling passes every non-ASCII character through convert and copies any character
 * that yields null, so each converted character is replaced by a whole syllable.
 */
package com.lorleren.servicehall.tool;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 汉字转拼音（不带声调，小写），如 "东莞工厂" 转为 "dongguangongchang"。
 *
 * GB2312 一级汉字（3755 个常用字）按拼音排序，所以只需记下每个拼音的第一个字的 GB2312 编码：
 * 一个字的拼音就是编码不大于它的最后一个拼音。多音字按 GB2312 中的位置取一个读音。
 * GB2312 二级汉字（3008 个，按部首排序，如 莞、圳）逐字列在 LEVEL2 中，多音字取一个常用读音。
 * GB2312 以外的字和其他字符原样保留（so a name starting with one sorts under "#"）。
 */
public class CharacterParser {

    /** GB2312 code of the first character of each syllable below, ascending. */
    private static final int[] CODES = {
            0xB0A1, 0xB0A3, 0xB0B0, 0xB0B9, 0xB0BC, 0xB0C5, 0xB0D7, 0xB0DF, 0xB0EE, 0xB0FA, 0xB1AD, 0xB1BC,
            0xB1C0, 0xB1C6, 0xB1DE, 0xB1EA, 0xB1EE, 0xB1F2, 0xB1F8, 0xB2A3, 0xB2B8, 0xB2C1, 0xB2C2, 0xB2CD,
            0xB2D4, 0xB2D9, 0xB2DE, 0xB2E3, 0xB2E5, 0xB2F0, 0xB2F3, 0xB2FD, 0xB3AC, 0xB3B5, 0xB3BB, 0xB3C5,
            0xB3D4, 0xB3E4, 0xB3E9, 0xB3F5, 0xB4A7, 0xB4A8, 0xB4AF, 0xB4B5, 0xB4BA, 0xB4C1, 0xB4C3, 0xB4CF,
            0xB4D5, 0xB4D6, 0xB4DA, 0xB4DD, 0xB4E5, 0xB4E8, 0xB4EE, 0xB4F4, 0xB5A2, 0xB5B1, 0xB5B6, 0xB5C2,
            0xB5C5, 0xB5CC, 0xB5DF, 0xB5EF, 0xB5F8, 0xB6A1, 0xB6AA, 0xB6AB, 0xB6B5, 0xB6BD, 0xB6CB, 0xB6D1,
            0xB6D5, 0xB6DE, 0xB6EA, 0xB6F7, 0xB6F8, 0xB7A2, 0xB7AA, 0xB7BB, 0xB7C6, 0xB7D2, 0xB7E1, 0xB7F1,
            0xB7F2, 0xB8C1, 0xB8C3, 0xB8C9, 0xB8D4, 0xB8DD, 0xB8E7, 0xB8F8, 0xB8F9, 0xB8FB, 0xB9A4, 0xB9B3,
            0xB9BC, 0xB9CE, 0xB9D4, 0xB9D7, 0xB9E2, 0xB9E5, 0xB9F5, 0xB9F8, 0xB9FE, 0xBAA1, 0xBAA8, 0xBABB,
            0xBABE, 0xBAC7, 0xBAD9, 0xBADB, 0xBADF, 0xBAE4, 0xBAED, 0xBAF4, 0xBBA8, 0xBBB1, 0xBBB6, 0xBBC4,
            0xBBD2, 0xBBE7, 0xBBED, 0xBBF7, 0xBCCE, 0xBCDF, 0xBDA9, 0xBDB6, 0xBDD2, 0xBDED, 0xBEA3, 0xBEBC,
            0xBEBE, 0xBECF, 0xBEE8, 0xBEEF, 0xBEF9, 0xBFA6, 0xBFAA, 0xBFAF, 0xBFB5, 0xBFBC, 0xBFC0, 0xBFCF,
            0xBFD3, 0xBFD5, 0xBFD9, 0xBFDD, 0xBFE4, 0xBFE9, 0xBFED, 0xBFEF, 0xBFF7, 0xC0A4, 0xC0A8, 0xC0AC,
            0xC0B3, 0xC0B6, 0xC0C5, 0xC0CC, 0xC0D6, 0xC0D7, 0xC0E2, 0xC0E5, 0xC1A9, 0xC1AA, 0xC1B8, 0xC1C3,
            0xC1D0, 0xC1D5, 0xC1E1, 0xC1EF, 0xC1FA, 0xC2A5, 0xC2AB, 0xC2CD, 0xC2D3, 0xC2D5, 0xC2DC, 0xC2E8,
            0xC2F1, 0xC2F7, 0xC3A2, 0xC3A8, 0xC3B4, 0xC3B5, 0xC3C5, 0xC3C8, 0xC3D0, 0xC3DE, 0xC3E7, 0xC3EF,
            0xC3F1, 0xC3F7, 0xC3FD, 0xC3FE, 0xC4B1, 0xC4B4, 0xC4C3, 0xC4CA, 0xC4CF, 0xC4D2, 0xC4D3, 0xC4D8,
            0xC4D9, 0xC4DB, 0xC4DC, 0xC4DD, 0xC4E8, 0xC4EF, 0xC4F1, 0xC4F3, 0xC4FA, 0xC4FB, 0xC5A3, 0xC5A7,
            0xC5AB, 0xC5AF, 0xC5B0, 0xC5B2, 0xC5B6, 0xC5B7, 0xC5BE, 0xC5C4, 0xC5CA, 0xC5D2, 0xC5D7, 0xC5DE,
            0xC5E7, 0xC5E9, 0xC5F7, 0xC6AA, 0xC6AE, 0xC6B2, 0xC6B4, 0xC6B9, 0xC6C2, 0xC6CA, 0xC6CB, 0xC6DA,
            0xC6FE, 0xC7A3, 0xC7B9, 0xC7C1, 0xC7D0, 0xC7D5, 0xC7E0, 0xC7ED, 0xC7EF, 0xC7F7, 0xC8A6, 0xC8B1,
            0xC8B9, 0xC8BB, 0xC8BF, 0xC8C4, 0xC8C7, 0xC8C9, 0xC8D3, 0xC8D5, 0xC8D6, 0xC8E0, 0xC8E3, 0xC8ED,
            0xC8EF, 0xC8F2, 0xC8F4, 0xC8F6, 0xC8F9, 0xC8FD, 0xC9A3, 0xC9A6, 0xC9AA, 0xC9AD, 0xC9AE, 0xC9AF,
            0xC9B8, 0xC9BA, 0xC9CA, 0xC9D2, 0xC9DD, 0xC9E9, 0xC9F9, 0xCAA6, 0xCAD5, 0xCADF, 0xCBA2, 0xCBA4,
            0xCBA8, 0xCBAA, 0xCBAE, 0xCBB1, 0xCBB5, 0xCBB9, 0xCBC9, 0xCBD1, 0xCBD5, 0xCBE1, 0xCBE4, 0xCBEF,
            0xCBF2, 0xCBFA, 0xCCA5, 0xCCAE, 0xCCC0, 0xCCCD, 0xCCD8, 0xCCD9, 0xCCDD, 0xCCEC, 0xCCF4, 0xCCF9,
            0xCCFC, 0xCDA8, 0xCDB5, 0xCDB9, 0xCDC4, 0xCDC6, 0xCDCC, 0xCDCF, 0xCDDA, 0xCDE1, 0xCDE3, 0xCDF4,
            0xCDFE, 0xCEC1, 0xCECB, 0xCECE, 0xCED7, 0xCEF4, 0xCFB9, 0xCFC6, 0xCFE0, 0xCFF4, 0xD0A8, 0xD0BD,
            0xD0C7, 0xD0D6, 0xD0DD, 0xD0E6, 0xD0F9, 0xD1A5, 0xD1AB, 0xD1B9, 0xD1C9, 0xD1EA, 0xD1FB, 0xD2AC,
            0xD2BB, 0xD2F0, 0xD3A2, 0xD3B4, 0xD3B5, 0xD3C4, 0xD3D8, 0xD4A7, 0xD4BB, 0xD4C5, 0xD4D1, 0xD4D4,
            0xD4DB, 0xD4DF, 0xD4E2, 0xD4F0, 0xD4F4, 0xD4F5, 0xD4F6, 0xD4FA, 0xD5AA, 0xD5B0, 0xD5C1, 0xD5D0,
            0xD5DA, 0xD5E4, 0xD5F4, 0xD6A5, 0xD6D0, 0xD6DB, 0xD6E9, 0xD7A5, 0xD7A7, 0xD7A8, 0xD7AE, 0xD7B5,
            0xD7BB, 0xD7BD, 0xD7C8, 0xD7D7, 0xD7DE, 0xD7E2, 0xD7EA, 0xD7EC, 0xD7F0, 0xD7F2
    };

    /**
     * The string is split on single spaces, and String.split drops the empty piece after the
     * trailing space. Index i must name the syllable whose first character has code CODES[i], so
     * the two arrays are edited together; a syllable added to one but not the other shifts every
     * later reading.
     */
    private static final String[] SYLLABLES = ("a ai an ang ao ba bai ban bang bao bei ben beng bi bian biao bie bin bing bo bu ca cai "
            + "can cang cao ce ceng cha chai chan chang chao che chen cheng chi chong chou chu chuai "
            + "chuan chuang chui chun chuo ci cong cou cu cuan cui cun cuo da dai dan dang dao de deng "
            + "di dian diao die ding diu dong dou du duan dui dun duo e en er fa fan fang fei fen feng "
            + "fou fu ga gai gan gang gao ge gei gen geng gong gou gu gua guai guan guang gui gun guo ha "
            + "hai han hang hao he hei hen heng hong hou hu hua huai huan huang hui hun huo ji jia jian "
            + "jiang jiao jie jin jing jiong jiu ju juan jue jun ka kai kan kang kao ke ken keng kong "
            + "kou ku kua kuai kuan kuang kui kun kuo la lai lan lang lao le lei leng li lia lian liang "
            + "liao lie lin ling liu long lou lu luan lue lun luo ma mai man mang mao me mei men meng mi "
            + "mian miao mie min ming miu mo mou mu na nai nan nang nao ne nei nen neng ni nian niang "
            + "niao nie nin ning niu nong nu nuan nue nuo o ou pa pai pan pang pao pei pen peng pi pian "
            + "piao pie pin ping po pou pu qi qia qian qiang qiao qie qin qing qiong qiu qu quan que qun "
            + "ran rang rao re ren reng ri rong rou ru ruan rui run ruo sa sai san sang sao se sen seng "
            + "sha shai shan shang shao she shen sheng shi shou shu shua shuai shuan shuang shui shun "
            + "shuo si song sou su suan sui sun suo ta tai tan tang tao te teng ti tian tiao tie ting "
            + "tong tou tu tuan tui tun tuo wa wai wan wang wei wen weng wo wu xi xia xian xiang xiao "
            + "xie xin xing xiong xiu xu xuan xue xun ya yan yang yao ye yi yin ying yo yong you yu yuan "
            + "yue yun za zai zan zang zao ze zei zen zeng zha zhai zhan zhang zhao zhe zhen zheng zhi "
            + "zhong zhou zhu zhua zhuai zhuan zhuang zhui zhun zhuo zi zong zou zu zuan zui zun zuo ").split(" ");

    /**
     * These are the bounds of level 1 in GB2312. Codes outside them, such as the symbol rows below
     * and level 2 above, never reach the search. Because LEVEL1_START equals CODES[0], the search
     * always has a lower match.
     */
    private static final int LEVEL1_START = 0xB0A1, LEVEL1_END = 0xD7F9;

    /** GB2312 level-2 characters by reading: the pinyin, a space, then its characters. */
    private static final String[] LEVEL2 = {
            "a 吖锕", "ai 捱嗳嗌嫒瑷暧砹锿霭", "an 谙埯揞犴庵桉铵鹌黯", "ao 坳拗嗷岙廒遨媪骜獒聱螯鏊鳌鏖", "ba 茇菝岜灞钯粑鲅魃", "bai 捭掰",
            "ban 阪坂钣瘢癍舨", "bang 蒡浜", "bao 勹葆孢煲鸨褓趵龅", "bei 孛邶蓓呗悖碚鹎褙鐾鞴", "ben 畚坌贲锛", "beng 嘣甏",
            "bi 匕俾芘荜荸萆薜吡哔狴庳愎滗濞弼妣婢嬖璧畀铋秕裨筚箅篦舭襞跸髀", "bian 匾弁苄忭汴缏煸砭碥窆褊蝙笾鳊", "biao 婊骠杓飑飙飚灬镖镳瘭裱鳔髟",
            "bie 蹩", "bin 傧豳缤玢槟殡膑镔髌鬓", "bing 禀冫邴摒", "bo 亳蕃啵饽檗擘礴钹鹁簸跛踣", "bu 卟逋瓿晡钚钸醭", "ca 嚓礤",
            "can 骖璨粲黪", "cang 伧", "cao 艹嘈漕螬艚", "ce 恻", "cen 岑涔", "ceng 噌", "cha 猹馇汊姹杈槎檫锸镲衩",
            "chai 侪钗瘥虿", "chan 冁谄蒇廛忏潺澶孱羼婵骣觇禅镡蟾躔", "chang 伥鬯苌菖徜怅惝阊娼嫦昶氅鲳", "chao 怊晁焯耖", "che 坼屮砗",
            "chen 谌谶抻嗔宸琛榇碜龀", "cheng 丞埕枨柽晟塍瞠铖裎蛏酲", "chi 傺墀茌叱哧啻嗤彳饬媸敕眵鸱瘛褫蚩螭笞篪豉踟魑", "chong 茺忡憧铳舂艟",
            "chou 俦帱惆瘳雠", "chu 亍刍怵憷绌杵楮樗褚蜍蹰黜", "chuai 搋啜膪踹", "chuan 舛遄巛氚钏舡", "chuang 怆", "chui 陲棰槌",
            "chun 莼鹑蝽", "chuo 辶辍踔龊", "ci 茈呲祠鹚糍", "cong 苁淙骢琮璁枞", "cou 辏腠", "cu 蔟徂猝殂蹙蹴", "cuan 汆撺爨镩",
            "cui 萃啐悴璀榱毳", "cun 忖皴", "cuo 厝嵯脞锉矬痤鹾蹉", "da 耷哒嗒怛妲沓褡笪靼鞑", "dai 埭甙呔岱迨骀绐玳黛",
            "dan 儋萏啖澹殚赕眈疸瘅聃箪", "dang 谠凼菪宕砀铛裆", "dao 刂叨忉氘纛", "de 锝", "deng 噔嶝戥磴镫簦",
            "di 氐籴诋谛邸坻荻嘀娣柢棣觌砥碲睇镝羝骶", "dia 嗲", "dian 阽坫巅玷钿癜癫簟踮", "diao 铞铫貂鲷", "die 垤堞揲喋牒瓞耋蹀鲽",
            "ding 仃啶玎腚碇疔耵酊", "diu 铥", "dong 垌咚岽峒氡胨胴硐鸫", "dou 蔸钭窦蚪篼", "du 芏嘟渎椟牍蠹笃髑黩", "duan 椴煅簖",
            "dui 怼憝碓", "dun 沌炖砘礅盹镦趸", "duo 咄哚缍铎裰踱", "e 噩谔垩苊莪萼呃愕屙婀轭腭锇锷鹗颚鳄", "ei 诶", "en 蒽摁",
            "er 迩珥铒鸸鲕", "fa 垡砝", "fan 蘩幡梵燔畈蹯", "fang 匚邡枋钫舫鲂", "fei 芾狒悱淝妃绯榧腓斐扉镄痱蜚篚翡霏鲱", "fen 偾瀵棼鲼鼢",
            "feng 俸酆葑唪沣砜", "fou 缶", "fu 匐凫阝郛芙苻茯莩菔拊呋呒幞怫滏艴孚驸绂绋桴赙祓砩黻黼罘稃馥蚨蜉蝠蝮麸趺跗鲋鳆", "ga 尬尕尜旮钆",
            "gai 丐陔垓戤赅", "gan 坩苷尴擀泔淦澉绀橄旰矸疳酐", "gang 戆罡筻", "gao 睾诰郜藁缟槔槁杲锆", "ge 鬲仡哿圪塥嗝搿膈硌镉袼虼舸骼",
            "gen 亘茛哏艮", "geng 哽赓绠鲠", "gong 廾珙肱蚣觥", "gou 佝诟岣遘媾缑枸觏彀笱篝鞲",
            "gu 嘏诂菰呱崮汩梏轱牯牿臌毂瞽罟钴锢鸪鹄痼蛄酤觚鲴鹘", "gua 卦诖栝胍鸹", "guai 掴", "guan 倌莞掼涫盥鹳鳏", "guang 咣犷桄胱",
            "gui 匦刿庋宄妫桧晷皈簋鲑鳜", "gun 丨衮绲磙鲧", "guo 馘埚呙帼崞猓椁虢聒蜾蝈", "ha 铪", "hai 嗨胲醢", "han 邗菡撖瀚晗焓顸颔蚶鼾",
            "hang 沆绗颃", "hao 蒿薅嗥嚆濠灏昊皓颢蚝", "he 诃劾壑嗬阖纥曷盍颌蚵翮", "heng 蘅珩桁", "hong 黉訇讧荭蕻薨闳泓",
            "hou 堠後逅瘊篌糇鲎骺", "hu 冱唿囫岵猢怙惚浒滹琥槲轷觳烀煳戽扈祜瓠鹕鹱虍笏醐斛", "hua 骅桦砉铧", "huai 踝",
            "huan 郇奂萑擐圜獾洹浣漶寰逭缳锾鲩鬟", "huang 隍徨湟潢遑璜肓癀蟥篁鳇", "hui 诙茴荟蕙咴哕喙隳洄浍彗缋晖恚虺蟪麾", "hun 诨馄阍溷珲",
            "huo 劐藿攉嚯夥钬锪镬耠蠖", "ji 丌亟乩剞佶偈墼芨芰荠蒺蕺掎叽咭哜唧岌嵴洎彐屐骥畿玑楫殛戟戢赍觊犄齑矶羁嵇稷瘠虮笈笄暨跻跽霁鲚鲫髻麂",
            "jia 伽郏葭岬浃迦珈戛胛恝铗镓痂瘕蛱笳袈跏", "jian 僭谏谫菅蒹搛囝湔蹇謇缣枧楗戋戬牮犍毽腱睑锏鹣裥笕翦趼踺鲣鞯", "jiang 茳洚绛缰犟礓耩糨豇",
            "jiao 佼僬艽茭挢噍峤徼湫姣敫皎鹪蛟醮跤鲛", "jie 讦诘卩拮喈嗟婕孑桀碣疖颉蚧羯鲒骱", "jin 卺荩堇噤馑廑妗缙瑾槿赆觐钅衿矜",
            "jing 刭儆阱菁獍憬泾迳弪婧肼胫腈旌靓", "jiong 冂迥炅扃", "jiu 僦啾阄柩桕鸠鹫赳鬏", "ju 倨讵苣苴莒掬遽屦琚椐榘榉橘犋飓钜锔窭裾趄醵踽龃雎鞫",
            "juan 鄄狷涓桊蠲锩镌隽", "jue 厥劂谲矍蕨噘崛獗孓珏桷橛爝镢蹶觖", "jun 捃皲麇", "ka 佧咔胩", "kai 剀垲蒈忾恺铠锎锴",
            "kan 侃莰阚戡龛瞰", "kang 伉闶钪", "kao 尻栲犒铐", "ke 嗑岢恪溘骒缂珂轲氪瞌钶锞稞疴窠颏蝌髁", "ken 裉", "keng 铿",
            "kong 倥崆箜", "kou 芤蔻叩眍筘", "ku 刳堀喾绔骷", "kua 侉", "kuai 蒯郐哙狯脍", "kuan 髋", "kuang 诓诳邝圹夼哐纩贶",
            "kui 馗匮夔蒉揆喹喟悝愦逵暌睽聩蝰篑跬", "kun 悃阃琨锟醌鲲髡", "kuo 蛞", "la 剌邋旯砬瘌", "lai 崃徕涞濑赉睐铼癞籁",
            "lan 岚漤榄斓罱镧褴", "lang 莨蒗啷阆锒稂螂", "lao 唠崂栳铑铹痨耢醪", "le 仂叻泐鳓", "lei 羸诔嘞嫘缧檑耒酹", "leng 塄愣",
            "li 俪俚郦坜苈莅蓠藜呖唳喱猁溧澧逦娌嫠骊缡枥栎轹戾砺詈罹锂鹂疠疬蛎蜊蠡笠篥粝醴跞雳鲡鳢黧", "lian 蔹奁潋濂琏楝殓臁裢裣蠊鲢", "liang 墚椋踉魉",
            "liao 蓼尥嘹獠寮缭钌鹩", "lie 冽埒捩咧洌趔躐鬣", "lin 蔺啉嶙廪懔遴檩辚膦瞵粼躏麟", "ling 酃苓呤囹泠绫柃棂瓴聆蛉翎鲮",
            "liu 浏遛骝绺旒熘锍镏鹨鎏", "long 垅茏泷珑栊胧砻癃", "lou 偻蒌喽嵝镂瘘耧蝼髅", "lu 垆捋撸噜闾泸渌漉逯璐栌榈橹轳辂辘氇胪膂镥稆鸬鹭褛簏舻鲈",
            "luan 脔娈栾鸾銮", "lue 锊", "lun 囵", "luo 倮蠃荦摞猡泺漯珞椤脶镙瘰雒", "ma 犸杩蟆", "mai 劢荬唛霾",
            "man 墁幔缦熳镘颟螨鳗鞔", "mang 邙漭硭蟒", "mao 袤茆峁泖瑁昴牦耄旄懋瞀蝥蟊髦", "mei 莓嵋猸浼湄楣镅鹛袂魅", "men 扪焖懑钔",
            "meng 勐甍瞢懵朦礞虻蜢蠓艋艨", "mi 芈冖谧蘼咪嘧猕汨宓弭脒祢敉糸縻麋", "mian 沔渑湎宀腼眄", "miao 喵邈缈杪淼眇鹋", "mie 乜咩蠛篾",
            "min 苠岷闵泯缗珉愍黾鳘", "ming 冥茗溟暝瞑酩", "mo 谟茉蓦馍嫫嬷殁镆秣瘼耱貊貘麽", "mou 侔哞缪眸蛑鍪", "mu 仫坶苜沐毪钼",
            "na 捺肭镎衲", "nai 鼐佴艿萘柰", "nan 喃囡楠腩蝻赧", "nang 攮囔馕曩", "nao 孬垴呶猱瑙硇铙蛲", "ne 讷疒", "nen 恁",
            "ng 嗯", "ni 伲坭猊怩昵旎睨铌鲵", "nian 廿埝辇黏鲇鲶", "niao 茑嬲脲袅", "nie 陧蘖嗫颞臬蹑", "ning 佞咛甯聍",
            "niu 狃忸妞", "nong 侬哝", "nou 耨", "nu 弩胬孥驽恧钕衄", "nuo 傩搦喏锘", "o 喔噢", "ou 讴怄瓯耦", "pa 葩杷筢",
            "pai 俳蒎哌", "pan 拚爿泮袢襻蟠蹒", "pang 彷滂逄螃", "pao 匏狍庖脬疱", "pei 辔帔旆锫醅霈", "pen 湓", "peng 堋嘭怦蟛",
            "pi 丕仳陂陴邳郫圮埤鼙擗噼庀淠媲纰枇甓睥罴铍癖疋蚍蜱貔", "pian 谝骈犏胼翩蹁", "piao 剽嘌嫖缥殍瞟螵", "pie 丿苤氕", "pin 姘嫔榀牝颦",
            "ping 俜娉枰鲆", "po 叵鄱珀钋钷皤笸", "pou 裒掊", "pu 匍噗溥濮璞攴氆攵镤镨蹼",
            "qi 亓俟圻芑芪萁萋葺蕲嘁屺岐汔淇骐绮琪琦杞桤槭耆欹祺憩碛颀蛴蜞綦蹊鳍麒", "qia 葜袷髂", "qian 倩佥阡凵芊芡茜掮岍悭慊骞搴褰缱椠肷愆钤虔箝",
            "qiang 丬戕嫱樯戗炝锖锵镪襁蜣羟跄", "qiao 劁诮谯荞愀憔缲樵硗跷鞒", "qie 郄惬妾挈锲箧", "qin 芩揿吣嗪噙溱檎锓螓衾",
            "qing 苘圊檠磬蜻罄箐綮謦鲭黥", "qiong 邛茕穹蛩筇跫銎", "qiu 俅巯犰逑遒楸赇虬蚯蝤裘糗鳅鼽", "qu 诎劬蕖蘧岖衢阒璩觑氍朐祛磲鸲癯蛐蠼麴瞿黢",
            "quan 诠荃犭悛绻辁畎铨蜷筌鬈", "que 阕阙悫", "qun 逡", "ran 苒蚺髯", "rang 禳穰", "rao 荛娆桡", "ren 亻仞荏葚饪轫稔衽",
            "rong 嵘狨榕肜蝾", "rou 糅蹂鞣", "ru 蓐薷嚅洳溽濡缛铷襦颥", "ruan 朊", "rui 芮蕤枘睿蚋", "ruo 偌箬", "sa 卅仨挲脎飒",
            "sai 噻", "san 馓毵糁", "sang 搡磉颡", "sao 埽缫臊瘙鳋", "se 啬铯穑", "sha 唼嗄歃铩痧裟霎鲨",
            "shan 剡讪鄯埏芟彡潸姗嬗骟膻钐疝蟮舢跚鳝", "shang 垧绱殇熵觞", "shao 劭苕潲蛸筲艄", "she 厍佘猞滠歙畲麝", "shen 诜谂莘哂渖椹胂矧蜃",
            "sheng 嵊眚笙", "shi 谥埘莳蓍弑饣轼贳炻礻铈螫舐筮酾豕鲥鲺", "shou 扌狩绶艏", "shu 倏塾菽摅沭澍姝纾毹腧殳秫", "shua 唰",
            "shuai 蟀", "shuan 闩涮", "shuang 孀", "shui 氵", "shuo 蒴搠妁槊铄", "si 厮兕厶咝汜泗澌姒驷纟缌祀锶鸶耜蛳笥",
            "song 凇菘崧嵩忪悚淞竦", "sou 叟薮嗖嗾馊溲飕瞍锼螋", "su 夙谡蔌嗉愫涑簌觫稣", "suan 狻", "sui 谇荽濉邃燧眭睢", "sun 荪狲飧榫隼",
            "suo 唢嗦嗍娑桫睃羧", "ta 闼溻遢榻铊趿鳎", "tai 邰薹肽炱钛跆鲐", "tan 郯昙忐钽锬覃", "tang 傥帑溏瑭樘铴镗耥螗螳羰醣",
            "tao 鼗啕洮韬焘饕", "te 忒忑慝铽", "teng 滕", "ti 倜荑悌逖绨缇鹈裼醍", "tian 掭忝阗殄畋", "tiao 佻祧窕蜩笤粜龆鲦髫",
            "tie 萜餮", "ting 莛葶婷梃町铤蜓霆", "tong 佟僮仝茼嗵恸潼砼", "tou 亠骰", "tu 堍荼菟钍酴", "tuan 抟彖疃", "tui 煺",
            "tun 氽饨暾豚", "tuo 乇佗坨庹沲沱柝柁橐砣箨酡跎鼍", "wa 佤娲腽", "wai 崴", "wan 剜芄菀纨绾琬脘畹蜿", "wang 罔尢惘辋魍",
            "wei 偎诿隈隗圩葳薇囗帏帷嵬猥猬闱沩洧涠逶娓玮韪軎炜煨痿艉鲔", "wen 刎阌汶玟璺雯", "weng 蓊蕹", "wo 倭莴幄渥肟硪龌",
            "wu 兀仵阢邬圬芴唔庑怃忤浯寤迕妩婺骛杌牾焐鹉鹜痦蜈鋈鼯", "xi 僖兮隰郗菥葸蓰奚唏徙饩阋浠淅屣嬉玺樨曦觋欷熹禊禧皙穸蜥螅蟋舄舾羲粞翕醯鼷",
            "xia 呷狎遐瑕柙硖罅黠", "xian 冼苋莶藓岘猃暹娴氙燹祆鹇痫蚬筅籼酰跣跹霰", "xiang 芗葙饷庠骧缃蟓鲞飨", "xiao 哓崤潇逍骁绡枭枵筱箫魈",
            "xie 偕亵勰燮薤撷獬廨渫瀣邂绁缬榭榍躞", "xin 囟馨忄昕歆鑫", "xing 陉荇荥擤饧悻硎", "xiong 芎", "xiu 咻岫馐庥溴鸺貅髹",
            "xu 诩勖蓿洫溆顼栩煦盱胥糈醑", "xuan 儇谖萱揎泫渲漩璇楦暄炫煊碹铉镟痃", "xue 谑噱泶踅鳕", "xun 巽埙荀荨蕈薰峋徇獯恂洵浔曛醺鲟",
            "ya 伢垭揠岈迓娅琊桠氩砑睚痖", "yan 厣赝俨偃兖讠谳郾鄢芫菸崦恹闫阏湮滟妍嫣琰檐晏胭腌焱罨筵酽魇餍鼹", "yang 徉怏泱炀烊恙蛘鞅",
            "yao 夭爻吆崾徭幺珧杳轺曜肴鹞窈繇鳐", "ye 靥谒邺揶晔烨铘",
            "yi 刈劓佚佾诒圯埸懿苡薏弈奕挹弋呓咦咿噫峄嶷猗饴怿怡悒漪迤驿缢殪轶贻旖熠眙钇镒镱痍瘗癔翊衤蜴舣羿翳酏黟", "yin 胤鄞廴垠堙茚吲喑狺夤洇氤铟瘾窨蚓霪龈",
            "ying 嬴郢茔莺萦蓥撄嘤膺滢潆瀛瑛璎楹媵鹦瘿颍罂", "yo 唷", "yong 俑壅墉喁慵邕镛甬鳙饔", "you 卣攸侑莠莜莸呦囿宥柚猷牖铕疣蚰蚴蝣鱿黝鼬",
            "yu 禺毓伛俣谀谕萸蓣揄圄圉嵛狳饫馀庾阈鬻妪妤纡瑜昱觎腴欤於煜燠肀聿钰鹆鹬瘐瘀窬窳蜮蝓竽臾舁雩龉", "yuan 垸塬掾沅媛瑗橼爰眢鸢螈箢鼋", "yue 龠瀹樾刖钺",
            "yun 郓芸狁恽愠纭韫殒昀氲熨筠", "za 拶咂", "zai 崽甾", "zan 瓒昝簪糌趱錾", "zang 奘驵臧", "zao 唣",
            "ze 仄赜啧帻迮昃笮箦舴", "zen 谮", "zeng 缯甑罾锃", "zha 揸吒咤哳楂砟痄蚱齄", "zhai 砦瘵", "zhan 谵搌旃",
            "zhang 仉鄣幛嶂獐嫜璋蟑", "zhao 诏啁棹钊笊", "zhe 谪摺柘辄磔鹧褶蜇赭", "zhen 圳蓁浈缜桢榛轸赈胗朕祯畛稹鸩箴", "zheng 诤峥钲铮筝",
            "zhi 卮陟郅埴芷摭帙徵夂忮彘咫骘栉枳栀桎轵轾贽胝膣祉祗黹雉鸷痣蛭絷酯跖踬踯豸觯", "zhong 冢锺螽舯踵", "zhou 荮妯纣绉胄碡籀酎",
            "zhu 丶伫侏邾苎茱洙渚潴杼槠橥炷铢疰瘃竺箸舳翥躅麈", "zhuan 啭馔颛", "zhui 惴骓缒隹", "zhun 肫窀", "zhuo 倬诼擢浞涿濯禚斫镯",
            "zi 谘嵫姊孳缁梓辎赀恣眦锱秭耔笫粢趑觜訾龇鲻髭", "zong 偬腙粽", "zou 诹陬鄹驺楱鲰", "zu 俎菹镞", "zuan 攥缵躜", "zui 蕞",
            "zun 撙樽鳟", "zuo 阼唑嘬怍胙祚酢"
    };

    /**
     * Created on the first getInstance call and never reset by this class.
     */
    private static CharacterParser instance;

    /**
     * Maps each level-2 character to its reading; it is filled once in the constructor and only
     * read afterwards.
     */
    private final Map<Character, String> level2 = new HashMap<Character, String>();

    /**
     * The constructor is private, so getInstance is the only way to get a parser and the map is
     * built once.
     */
    private CharacterParser() {
        for (String line : LEVEL2) {
            // Every LEVEL2 entry needs a space. Without one, indexOf gives -1 and substring(0, -1)
            // throws, which makes getInstance fail.
            int space = line.indexOf(' ');
            String pinyin = line.substring(0, space);
            // Each character after the space maps to the pinyin before it; e.g. "ca 嚓礤" adds two
            // entries reading "ca". A character listed under two readings keeps the later one,
            // because put replaces the earlier value.
            for (int i = space + 1; i < line.length(); i++) {
                level2.put(line.charAt(i), pinyin);
            }
        }
    }

    /**
     * synchronized, so two threads calling at once can't each build a parser; after the first call
     * it only returns the stored instance.
     */
    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** 一个字的拼音；不是 GB2312 汉字时为 null */
    private String convert(char ch) {
        // This check runs before the GB2312 path, so a LEVEL2 entry overrides the range lookup for
        // any character, level 1 included.
        String pinyin = level2.get(ch);
        if (pinyin != null) {
            return pinyin;
        }
        byte[] bytes;
        try {
            // GB2312 is not among the charsets every Java runtime must support. On a runtime
            // without it, this returns null and getSelling keeps every character as it is.
            bytes = String.valueOf(ch).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        // Only a two-byte result can be a code in the level-1 range; any other length is not
        // converted.
        if (bytes.length != 2) {
            return null;
        }
        // Java bytes are signed, so & 0xFF keeps each byte in 0..255 before the first is shifted
        // into the high half. Without it, a high byte would sign-extend and the code would come
        // out negative.
        int code = (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF);
        // A level-2 character that LEVEL2 lacks ends up here above LEVEL1_END and returns null, so
        // getSelling keeps it unchanged.
        if (code < LEVEL1_START || code > LEVEL1_END) {
            return null;
        }
        // Finds the last index whose CODES value is not above code. low always points at such an
        // index, since code >= LEVEL1_START, which is CODES[0].
        int low = 0, high = CODES.length - 1;
        while (low < high) {
            // Rounds up so that low = mid always moves low forward; rounding down would loop
            // forever once high = low + 1 and CODES[mid] <= code.
            int mid = (low + high + 1) / 2;
            // If CODES[mid] <= code, mid is a candidate and becomes low. Otherwise every index
            // from mid up starts above code, so high drops below mid.
            if (CODES[mid] <= code) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        // Example: code 0xB0A2 is at least CODES[0] = 0xB0A1 but below CODES[1] = 0xB0A3, so the
        // search ends at low = 0 and returns SYLLABLES[0], "a".
        return SYLLABLES[low];
    }

    /**
     * 整个字符串的拼音：每个汉字换成拼音，其他字符不变
     */
    public String getSelling(String chs) {
        // Builds the result one input char at a time. An empty string gives an empty result, and
        // null throws on length().
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char ch = chs.charAt(i);
            // Characters below 128 are ASCII and can't be Chinese, so they skip convert and its
            // encoding call; letters, digits and spaces pass through as typed.
            String pinyin = ch < 128 ? null : convert(ch);
            // A null from convert, as for full-width punctuation or characters outside GB2312,
            // keeps the original character. Syllables are appended with no separator, so two
            // characters reading "dong" and "guan" give "dongguan".
            sb.append(pinyin != null ? pinyin : String.valueOf(ch));
        }
        return sb.toString();
    }
}
