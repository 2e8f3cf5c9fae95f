// Story dialogue scenes: each step lists its sprite rows, then a final row with speaker and text.
public class StoryDialogueTable {
    /**
     * Holds every story scene as a public, static and mutable nested String array, indexed as
     * dialogues[scene][step][row][column]. Each step ends with a three-column row of a "0"/"1"
     * flag, a speaker name and the line of text. Every row before it is a sprite row of numeric
     * strings: three columns in most scenes, four in scenes 6, 20 and 21. The number of sprite
     * rows differs from scene to scene. Opening steps often carry an empty speaker and text, and
     * some text or speaker fields hold "$" markers. Readers must handle both the per-scene column
     * width and the variable row count.
     */
    public static String[][][][] dialogues = new String[][][][]{
            //0
            new String[][][]{
                    //0-0-0
                    new String[][]{
                            new String[]{"0", "0", "-1"},//必须出现的人物
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},//出现语音图片
                            new String[]{"1", "2", "-1"},//框体
                            new String[]{"0", "", ""},
                    },
                    //0-0-1
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"3", "2", "4"},
                            new String[]{"0", "董事长", "……什么？阿健也消失了？"},
                    },
                    //0-0-2
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"15", "0", "9"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "徐部长", "是……突然联系不到可能是……。"},

                    },
                    //0-0-3
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"2", "2", "5"},
                            new String[]{"0", "社長", "阿健……也不行吗！？"},

                    },
                    //0-0-4
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"15", "0", "9"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "徐部长", "……"},

                    },
                    //0-0-5
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"5", "2", "4"},
                            new String[]{"0", "董事长", "为何连那样一个小农场都……"},
                    },
                    //0-0-6
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"7", "0", "6"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "于经理", "并不是完全没有成果。我们调查到牧场的后台人物了。"},

                    },
                    //0-0-7
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"2", "2", "0"},
                            new String[]{"0", "董事长", "奥？到底是什么人？"},

                    },
                    //0-0-8
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"7", "0", "7"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "于经理", "是……"},

                    },
                    //0-0-9
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"2", "2", "6"},
                            new String[]{"0", "董事长", "快点说来！！"},

                    },
                    //0-0-10
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"7", "0", "6"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "于经理", "天航集团的总裁。"},

                    },
                    //0-0-11
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"2", "2", "5"},
                            new String[]{"0", "董事长", "什么？世界最大的乳业公司天航集团？那个公司的老爷子回国了？是要打算做什么呢……"},

                    },
                    //0-0-12
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"7", "0", "6"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "于经理", "据传闻是回国寻找继承者。他一定要找个中国人做继承人。"},

                    },
                    //0-0-13
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"2", "2", "5"},
                            new String[]{"0", "董事长", "就是要继承天航集团总裁的职务了？要是这样的话为什么不是我？却偏偏去选择一个米粒般大小的农场主？"},

                    },
                    //0-0-14
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"7", "0", "7"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "于经理", "可能是不知道您的真实实力……"},

                    },
                    //0-0-15
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"5", "2", "4"},
                            new String[]{"0", "董事长", "好吧……这件事你负责帮我继续调查下去。既然他是来找天航集团继承者的，那我就更有必要将这个农场打垮。让他看看我是有担当公司总裁实力的！！"},

                    },
                    //0-0-16
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"7", "0", "6"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "于经理", "这样的话我们把这件事交给还在美国留学的徐主任好了。"},

                    },
                    //0-0-17
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"8", "2", "1"},
                            new String[]{"0", "董事长", "奥？……徐主任回来了吗？"},

                    },
                    //0-0-18
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"7", "0", "6"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "于经理", "是听到公司的的状况紧急回国的。我让他下飞机直接到龙山村了。一定会传来好消息的……"},

                    },
                    //0-0-19
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"2", "2", "6"},
                            new String[]{"0", "董事长", "也搜索天航集团公司总裁的具体位置。见一面的必要还是有的。"},

                    },
                    //0-0-20
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "7"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "李经理", "……"},
                    },
            },
            //1
            new String[][][]{
                    //0
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //1
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"2", "2", "5"},
                            new String[]{"0", "董事长", "徐主任怎么样了？"},
                    },
                    //2
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"15", "0", "9"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "徐部长", "那个……这回也以失败告终了。"},

                    },
                    //3
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"2", "2", "6"},
                            new String[]{"0", "董事长", "唉……你们这帮家伙。你们都在做什么？到底是谁在经营牧场，你们知道吗！？"},

                    },
                    //4
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"15", "0", "2"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "徐部长", "这，还不清楚……"},

                    },
                    //5
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"2", "2", "6"},
                            new String[]{"0", "董事长", "好吧，没办法……那老头子可真可恶！"},

                    },
                    //6
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"15", "0", "9"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "徐部长", "什么意思？"},

                    },
                    //7
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"2", "2", "6"},
                            new String[]{"0", "董事长", "徐主任无法打败经营牧场的嘉懿！"},

                    },
                    //8
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"7", "0", "0"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "于经理", "现在……你们和$谈过了吗？"},

                    },
                    //9
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"2", "2", "6"},
                            new String[]{"0", "董事长", "你也知道，到现在为止我们的优秀员工都还没有战胜过$……"},

                    },
                    //10
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"7", "0", "5"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "于经理", "那该怎么办好呢……"},

                    },
                    //11
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"2", "2", "6"},
                            new String[]{"0", "董事长", "我们公司的股票也都转到$的手里了。"},

                    },
                    //12
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"7", "0", "6"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "于经理", "但是，还没有到达需要担心的程度。"},

                    },
                    //13
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"2", "2", "6"},
                            new String[]{"0", "董事长", "知道了。但是放任的话，早晚会被夺取经营权的……更重要的是关于天航集团的经营权的问题……欧洲市场调查报告的结果是怎么回事？快叫张明回来！！"},

                    },
                    //14
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"7", "0", "0"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "于经理", "这是张明的市场报告……"},

                    },
                    //15
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"2", "2", "5"},
                            new String[]{"0", "董事长", "……怎么会这样？我想听听你们看法。"},

                    },
                    //16
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"7", "0", "6"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "于经理", "对不起！立刻给您联络张明！"},

                    },
                    //17
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "7"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "李经理", "……"},
                    },
            },
            //2
            new String[][][]{
                    //0
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //1
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"2", "2", "5"},
                            new String[]{"0", "董事长", "怎么会这样……张明要是失败的话，你也立马滚蛋。"},
                    },
                    //2
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"15", "0", "6"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "徐部长", "张明主任也……失败了。还是没有战胜$。我的工资……"},

                    },
                    //3
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"4", "2", "4"},
                            new String[]{"0", "董事长", "闭嘴！！每小时30元！！嫌少的话立刻走人！！"},

                    },
                    //4
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"15", "0", "2"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "徐部长", "明年，我的小儿子就要上小学了！！我并不是特地找借口……"},

                    },
                    //5
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"2", "2", "4"},
                            new String[]{"0", "董事长", "你们家的事我知道了，不用多说！！要是这样的话，只有我亲自出马了……"},

                    },
                    //6
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"7", "0", "6"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "于经理", "但是您不在的话公司的运营……"},

                    },
                    //7
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"3", "2", "4"},
                            new String[]{"0", "董事长", "这么点小公司的事情。我可是要当天航集团公司的总裁的人……"},

                    },
                    //8
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"7", "0", "6"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "于经理", "但是……"},

                    },
                    //9
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"8", "2", "1"},
                            new String[]{"0", "董事长", "不用说了……我要是当上了天航集团公司的总裁，这个公司就归你了。怎样？高兴吧？"},

                    },
                    //10
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"7", "0", "6"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"1", "于经理", "谢谢您！让我先准备一段时间……"},

                    },
                    //11
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"5", "2", "4"},
                            new String[]{"0", "董事长", "哼哼哼……我倒要会会你$……"},
                    },
            },
            //3
            new String[][][]{
                    //0
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //1
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"7", "2", "2"},
                            new String[]{"0", "董事长", "恩……我要是输了的话"},
                    },
                    //2
                    new String[][]{
                            new String[]{"3", "0", "2"},
                            new String[]{"7", "0", "2"},
                            new String[]{"11", "0", "2"},
                            new String[]{"15", "0", "2"},

                            new String[]{"0", "1", "2"},
                            new String[]{"7", "2", "2"},
                            new String[]{"1", "全体员工", "董事长，那我们怎么办……"},
                    },
                    //3
                    new String[][]{
                            new String[]{"0", "0", "2"},
                            new String[]{"4", "0", "2"},
                            new String[]{"8", "0", "2"},
                            new String[]{"12", "0", "2"},

                            new String[]{"0", "1", "2"},
                            new String[]{"7", "2", "2"},
                            new String[]{"0", "董事长", "你、你、你们……一帮笨蛋！！"},
                    },
            },
            //4
            new String[][][]{
                    //0
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //1
                    new String[][]{
                            new String[]{"2", "0", "1"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"0", "浩民", "打扰您了吧？"},
                    },
                    //2
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"1", "1", "1"},
                            new String[]{"1", "老爷子", "没什么。我想看那个小牧场变成国内最大的企业……亲眼见证！"},
                    },
                    //3
                    new String[][]{
                            new String[]{"2", "0", "1"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"0", "浩民", "虽说龙山乳业经营无方。但他还是一家大企业啊！"},
                    },
                    //4
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"1", "1", "1"},
                            new String[]{"1", "老爷子", "龙山村的评价怎么样了……"},
                    },
                    //5
                    new String[][]{
                            new String[]{"2", "0", "1"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"0", "浩民", "非常满意现在的结果，等待着更艰巨的任务呢！现在这种程度还管理不了世界第一的乳业公司天航集团。"},
                    },
                    //6
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"1", "1", "1"},
                            new String[]{"1", "老爷子", "天航集团可是欧洲第一的乳制品企业！"},
                    },
                    //7
                    new String[][]{
                            new String[]{"2", "0", "1"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"0", "浩民", "有些东西是不会改变的……测试，就要用村里的事，尽量使他工作的容易些！"},
                    },
            },
            //5
            new String[][][]{
                    //0
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //1
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"1", "1", "7"},
                            new String[]{"1", "老爷子", "好期待！就要看你的成果了。我对测试充满了乐趣和风险……哈哈……"},
                    },
                    //2
                    new String[][]{
                            new String[]{"2", "0", "1"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"0", "浩民", "怎么样？想要尝试吗？"},
                    },
                    //3
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"0", "1", "1"},
                            new String[]{"1", "老爷子", "可以让给我吗？"},
                    },
                    //4
                    new String[][]{
                            new String[]{"2", "0", "1"},
                            new String[]{"1", "1", "-1"},
                            new String[]{"0", "浩民", "我拒绝！！……哈哈哈！"},
                    },
            },
            //6
            new String[][][]{
                    //0
                    new String[][]{
                            new String[]{"1", "4", "0", "-1"},
                            new String[]{"0", "0", "0", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //1
                    new String[][]{
                            new String[]{"1", "4", "0", "-1"},
                            new String[]{"1", "3", "-4", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //2
                    new String[][]{
                            new String[]{"1", "2", "0", "0"},
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"0", "浩民", "……恩？你不是龙山乳业的董事长嘛？"},
                    },
                    //3
                    new String[][]{
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"1", "2", "0", "1"},
                            new String[]{"1", "董事长", "你好。自从美国演讲之后好久不见了！"},
                    },
                    //4
                    new String[][]{
                            new String[]{"1", "2", "0", "6"},
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"0", "浩民", "是啊……有什么事吗？"},
                    },
                    //5
                    new String[][]{
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"1", "1", "0", "1"},
                            new String[]{"1", "董事长", "后辈拜见前辈是理所当然的！"},
                    },
                    //6
                    new String[][]{
                            new String[]{"1", "2", "0", "5"},
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"0", "浩民", "我可没想成为你的前辈？"},
                    },
                    //7
                    new String[][]{
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"1", "1", "0", "1"},
                            new String[]{"1", "董事长", "哈哈哈！您说笑了！您可是乳业界的老前辈了！听说您在国内，所以诚心诚意前来拜访。"},
                    },
                    //8
                    new String[][]{
                            new String[]{"1", "2", "0", "6"},
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"0", "浩民", "我的一切都还好。你有什么事就说吧？"},
                    },
                    //9
                    new String[][]{
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"1", "1", "0", "7"},
                            new String[]{"1", "董事长", "恩……"},
                    },
                    //10
                    new String[][]{
                            new String[]{"1", "2", "0", "6"},
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"0", "浩民", "您也是企业的经营者，有事就直说吧！"},
                    },
                    //11
                    new String[][]{
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"1", "1", "0", "6"},
                            new String[]{"1", "董事长", "……恩。听说您正在寻找继承人"},
                    },
                    //12
                    new String[][]{
                            new String[]{"1", "2", "0", "6"},
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"0", "浩民", "你的消息到很灵通啊"},
                    },
                    //13
                    new String[][]{
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"1", "1", "0", "6"},
                            new String[]{"1", "董事长", "国内可以继承天航集团的人除了我以外，再没有什么人了。"},
                    },
                    //14
                    new String[][]{
                            new String[]{"1", "2", "0", "5"},
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"0", "浩民", "是么……这么有自信？"},
                    },
                    //15
                    new String[][]{
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"1", "1", "0", "1"},
                            new String[]{"1", "董事长", "名牌大学总分第一名毕业……让面临破产的企业成功发展，我这样的成功管理者可没有多少。"},
                    },
                    //16
                    new String[][]{
                            new String[]{"1", "2", "0", "9"},
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"0", "浩民", "你说的是你吗？恐怕不是让面临破产的企业成功发展……而是直接夺取公司吧？"},
                    },
                    //17
                    new String[][]{
                            new String[]{"1", "0", "0", "9"},
                            new String[]{"1", "1", "0", "9"},
                            new String[]{"1", "董事长", "啊哈哈……哪有……"},
                    },
                    //18
                    new String[][]{
                            new String[]{"1", "2", "0", "6"},
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"0", "浩民", "龙山乳业统一全国乳品市场，在企业取得成绩摆脱亏损后，趁侄女去国外留学的机会，夺取公司经营权的，不是吗！！"},
                    },
                    //19
                    new String[][]{
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"1", "1", "0", "9"},
                            new String[]{"1", "董事长", "你是怎么知道这件事……也就是说你打算让$当继承人了？"},
                    },
                    //20
                    new String[][]{
                            new String[]{"1", "2", "0", "6"},
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"0", "浩民", "我认为确实没有人可以胜过他……"},
                    },
                    //21
                    new String[][]{
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"1", "1", "0", "9"},
                            new String[]{"1", "董事长", "这么说你一直关注着$……"},
                    },
                    //22
                    new String[][]{
                            new String[]{"1", "2", "0", "1"},
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"0", "浩民", "呵呵，我并没有这样的打算，这一切是凭$的实力。"},
                    },
                    //23
                    new String[][]{
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"1", "1", "0", "4"},
                            new String[]{"1", "董事长", "但是他是不可能凭一人之力与国内最大的乳制品企业对抗的！您是知道的。您等着瞧吧，您的决定是错误的。"},
                    },
                    //24
                    new String[][]{
                            new String[]{"1", "0", "0", "1"},
                            new String[]{"1", "4", "4", "-1"},
                            new String[]{"0", "", ""},
                    },
            },
            //7
            new String[][][]{
                    //0-7-0
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //1
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"1", "1", "6"},
                            new String[]{"1", "老爷子", "龙山企业将面临危机了？"},
                    },
                    //2
                    new String[][]{
                            new String[]{"2", "0", "1"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"0", "浩民", "他会后悔他说过的话嘛？"},
                    },
                    //3
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"1", "1", "6"},
                            new String[]{"1", "老爷子", "哎，为什么这么说？不要影响了年轻人。龙山企业全力对付$。我们要帮帮$。"},
                    },
                    //4
                    new String[][]{
                            new String[]{"2", "0", "1"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"0", "浩民", "不必担心他……年轻人就应该跟老一辈一样经理一些困难～？"},
                    },
                    //5
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"1", "1", "6"},
                            new String[]{"1", "老爷子", "但是……还是与老一辈有点差别好，但是……"},
                    },
                    //6
                    new String[][]{
                            new String[]{"2", "0", "6"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"0", "浩民", "你有没有听进去我的话啊。要认真的接受意见啊！"},
                    },
                    //7
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"1", "1", "1"},
                            new String[]{"1", "老爷子", "恩……那样真的没有问题么？"},
                    },
            },
            //8
            new String[][][]{
                    //0
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //1
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"1", "1", "0"},
                            new String[]{"0", "老爷子", "什么！？他亲自来办？"},
                    },
                    //2
                    new String[][]{
                            new String[]{"2", "0", "6"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "浩民", "很担心吧？。"},
                    },
                    //3
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"1", "1", "5"},
                            new String[]{"0", "老爷子", "这样的话就是全面的战争了，你猜谁会赢？"},
                    },
                    //4
                    new String[][]{
                            new String[]{"2", "0", "1"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "浩民", "我会尽量打探这个消息。"},
                    },
                    //5
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"1", "1", "1"},
                            new String[]{"0", "老爷子", "你这么关心$吗。这次和他的对决算是是对$的最后测试了吧！"},
                    },
                    //6
                    new String[][]{
                            new String[]{"2", "0", "6"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "浩民", "恩，是的……"},
                    },
                    //7
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"1", "1", "6"},
                            new String[]{"0", "老爷子", "如果$输了，您怎么打算？"},
                    },
                    //8
                    new String[][]{
                            new String[]{"2", "0", "6"},
                            new String[]{"0", "1", "1"},
                            new String[]{"1", "浩民", "寻找新的继承者吧。"},
                    },
                    //9
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"1", "1", "6"},
                            new String[]{"0", "老爷子", "情况很严重吧。那家小农场和国内最大的乳制品企业为敌……"},
                    },
                    //10
                    new String[][]{
                            new String[]{"2", "0", "6"},
                            new String[]{"0", "1", "1"},
                            new String[]{"1", "浩民", "的确是十分严峻。但是，天航集团内部竞争也很激烈，没有能力解决这个麻烦，也就没有资格来当继承人了"},
                    },
                    //11
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"1", "1", "9"},
                            new String[]{"0", "老爷子", "别人不要的东西，我可不稀罕……"},
                    },
            },
            //9
            new String[][][]{
                    //0
                    new String[][]{
                            new String[]{"6", "0", "-1"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //1
                    new String[][]{
                            new String[]{"6", "0", "-1"},
                            new String[]{"2", "1", "6"},
                            new String[]{"0", "浩民", "今天也很努力嘛！"},
                    },
                    //2
                    new String[][]{
                            new String[]{"6", "0", "0"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "$", "啊、老爷爷，你怎么来了挖？！"},
                    },
                    //3
                    new String[][]{
                            new String[]{"6", "0", "-1"},
                            new String[]{"2", "1", "1"},
                            new String[]{"0", "浩民", "牛儿们好像很幸福吗！"},
                    },
                    //4
                    new String[][]{
                            new String[]{"6", "0", "1"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "$", "是哒是哒！牛的身体健康的话，牛乳的质量也会很好的！"},
                    },
                    //5
                    new String[][]{
                            new String[]{"6", "0", "-1"},
                            new String[]{"2", "1", "5"},
                            new String[]{"0", "浩民", "当然，那当然是最重要的事情。但是你知道我是谁吗？"},
                    },
                    //6
                    new String[][]{
                            new String[]{"6", "0", "0"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "$", "你是？你不说我怎么可能知道哦……"},
                    },
                    //7
                    new String[][]{
                            new String[]{"6", "0", "-1"},
                            new String[]{"2", "1", "1"},
                            new String[]{"0", "浩民", "我是天航集团的总裁。"},
                    },
                    //8
                    new String[][]{
                            new String[]{"6", "0", "1"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "$", "天航集团不是欧洲最大的乳制品公司嘛。可是老爷爷看起来很平易近人啊……"},
                    },
                    //9
                    new String[][]{
                            new String[]{"6", "0", "-1"},
                            new String[]{"2", "1", "1"},
                            new String[]{"0", "浩民", "认真听我说。我将你定为我的继承人，你通过了我的考试。"},
                    },
                    //10
                    new String[][]{
                            new String[]{"6", "0", "5"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "$", "传说中，天航集团寻找继承人的总裁难道就是您！？挖！"},
                    },
                    //11
                    new String[][]{
                            new String[]{"6", "0", "-1"},
                            new String[]{"2", "1", "5"},
                            new String[]{"0", "浩民", "成为天航集团的总裁你就会相信了。愿意吗？"},
                    },
                    //12
                    new String[][]{
                            new String[]{"50", "0", "0"},
                            new String[]{"0", "0", "0"},
                            new String[]{"0", "0", "答应吗？",},
                    },
            },
            //10
            new String[][][]{
                    //0
                    new String[][]{
                            new String[]{"6", "0", "-1"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //1
                    new String[][]{
                            new String[]{"6", "0", "-1"},
                            new String[]{"2", "1", "1"},
                            new String[]{"0", "浩民", "决定好了，就不要后悔啊！"},
                    },
                    //2
                    new String[][]{
                            new String[]{"6", "0", "6"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "$", "恩，一定做出一番成绩，不会让您失望哒！"},
                    },
                    //3
                    new String[][]{
                            new String[]{"6", "0", "-1"},
                            new String[]{"2", "1", "6"},
                            new String[]{"0", "浩民", "那就要看你的表现了。好好准备上任吧！"},
                    },
                    //4
                    new String[][]{
                            new String[]{"6", "0", "7"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "$", "……"},
                    },
            },
            //11
            new String[][][]{
                    //0
                    new String[][]{
                            new String[]{"6", "0", "-1"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //1
                    new String[][]{
                            new String[]{"6", "0", "6"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "$", "这个这个，太过突然了，请给我点考虑的时间吧！"},
                    },
                    //2
                    new String[][]{
                            new String[]{"6", "0", "-1"},
                            new String[]{"2", "1", "6"},
                            new String[]{"0", "浩民", "好的。决定好了后，过来找我！"},
                    },
            },
            //12
            new String[][][]{
                    //0
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"3", "1", "-1"},
                            new String[]{"6", "2", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //1
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"3", "1", "-1"},
                            new String[]{"6", "2", "9"},
                            new String[]{"1", "$", "您真的决定要辞职了吗……"},
                    },
                    //2
                    new String[][]{
                            new String[]{"2", "0", "9"},
                            new String[]{"3", "1", "-1"},
                            new String[]{"6", "2", "-1"},
                            new String[]{"0", "浩民", "怎么，你确定不想当总裁么？这可是多少人都梦寐以求的事啊……"},
                    },
                    //3
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"3", "1", "-1"},
                            new String[]{"6", "2", "6"},
                            new String[]{"1", "$", "恩，是的……我想清楚啦我十分清楚自己的决定。我感觉我不合适！"},
                    },
                    //4
                    new String[][]{
                            new String[]{"2", "0", "5"},
                            new String[]{"3", "1", "-1"},
                            new String[]{"6", "2", "-1"},
                            new String[]{"0", "浩民", "这，难道不是你的梦想吗？"},
                    },
                    //5
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"3", "1", "-1"},
                            new String[]{"6", "2", "6"},
                            new String[]{"1", "$", "这段日子里，我考虑了很多。夺回父亲的公司或者经营这家牧场。但是最终，我决定要自己创立一家世界著名的乳制品企业。而不是直接接任要职。即使是天航集团总裁的职务也不会动摇我的信念！"},
                    },
                    //6
                    new String[][]{
                            new String[]{"2", "0", "7"},
                            new String[]{"3", "1", "-1"},
                            new String[]{"6", "2", "-1"},
                            new String[]{"0", "浩民", "……"},
                    },
                    //7
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "1", "1"},
                            new String[]{"6", "2", "-1"},
                            new String[]{"1", "老爷子", "哈哈哈哈。那就做给我看看吧？"},
                    },
                    //8
                    new String[][]{
                            new String[]{"2", "0", "6"},
                            new String[]{"3", "1", "-1"},
                            new String[]{"6", "2", "-1"},
                            new String[]{"0", "浩民", "恩……既然你都这样说了，我也只有放弃了。"},
                    },
                    //9
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "1", "1"},
                            new String[]{"6", "2", "-1"},
                            new String[]{"1", "老爷子", "这么沉着，和我年轻时一样，有志向……"},
                    },
                    //10
                    new String[][]{
                            new String[]{"2", "0", "9"},
                            new String[]{"3", "1", "-1"},
                            new String[]{"6", "2", "-1"},
                            new String[]{"0", "浩民", "难道，你都预料到了？"},
                    },
                    //11
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "1", "1"},
                            new String[]{"6", "2", "-1"},
                            new String[]{"1", "老爷子", "哈哈哈。算是吧。"},
                    },
                    //12
                    new String[][]{
                            new String[]{"2", "0", "1"},
                            new String[]{"3", "1", "-1"},
                            new String[]{"6", "2", "-1"},
                            new String[]{"0", "浩民", "得意什么呢……不管怎么样也要找到继承人！"},
                    },
                    //13
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"3", "1", "-1"},
                            new String[]{"6", "2", "0"},
                            new String[]{"1", "$", "您还那么年轻，不用那么着急找继承人的吧……"},
                    },
                    //14
                    new String[][]{
                            new String[]{"2", "0", "1"},
                            new String[]{"3", "1", "-1"},
                            new String[]{"6", "2", "-1"},
                            new String[]{"0", "浩民", "哈啊哈哈。这话我喜欢听！不做我的继承人可以做我的女朋友吗"},
                    },
                    //15
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "1", "5"},
                            new String[]{"6", "2", "-1"},
                            new String[]{"1", "老爷子", "别犯傻了……还有什么别要说的吗？"},
                    },
                    //16
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"3", "1", "-1"},
                            new String[]{"6", "2", "1"},
                            new String[]{"1", "$", "想打拼出更大的世界。同李经理一起工作，为建立一家新公司而准备着。"},
                    },
                    //17
                    new String[][]{
                            new String[]{"2", "0", "5"},
                            new String[]{"3", "1", "-1"},
                            new String[]{"6", "2", "-1"},
                            new String[]{"0", "浩民", "有什么需要我帮忙吗？"},
                    },
                    //18
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"3", "1", "-1"},
                            new String[]{"6", "2", "6"},
                            new String[]{"1", "$", "谢谢，嘻嘻，暂时还没有，如果有的话我会麻烦您的！"},
                    },
                    //19
                    new String[][]{
                            new String[]{"2", "0", "1"},
                            new String[]{"3", "1", "-1"},
                            new String[]{"6", "2", "-1"},
                            new String[]{"0", "浩民", "哈哈！！随时都可以过来找我。不过到时候你可是我的竞争对手啊？"},
                    },
                    //20
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"3", "1", "-1"},
                            new String[]{"6", "2", "1"},
                            new String[]{"1", "$", "恩，是的呢。也可能在很短的时间内就超越了您的天航集团呢？"},
                    },
                    //21
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "1", "1"},
                            new String[]{"6", "2", "-1"},
                            new String[]{"0", "老爷子", "哈哈哈！要是这样的话我可遇到个强有力的竞争对手呢？"},
                    },
                    //22
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"3", "1", "-1"},
                            new String[]{"6", "2", "1"},
                            new String[]{"1", "$", "我可不是说笑的，您两位都是我的目标呢！"},
                    },
            },
            //13
            new String[][][]{
                    //0
                    new String[][]{
                            new String[]{"6", "0", "-1"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"0", "2", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //1
                    new String[][]{
                            new String[]{"6", "0", "-1"},
                            new String[]{"3", "1", "-1"},
                            new String[]{"0", "2", "-1"},
                            new String[]{"0", "李经理", "不知不觉到了行动的时候了……龙山公司董事长的势力在减弱。"},
                    },
                    //2
                    new String[][]{
                            new String[]{"6", "0", "-1"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"0", "2", "-1"},
                            new String[]{"1", "$", "股票被抛售这件事是真的吗？"},
                    },
                    //3
                    new String[][]{
                            new String[]{"6", "0", "-1"},
                            new String[]{"3", "1", "-1"},
                            new String[]{"0", "2", "-1"},
                            new String[]{"0", "李经理 ", "不如说股票持有者希望 $你能执掌公司以前的亲信大部分都复职了，这对你是件好事。"},
                    },
                    //4
                    new String[][]{
                            new String[]{"6", "0", "-1"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"0", "2", "-1"},
                            new String[]{"1", "$", "这样太好了，我一定会竭尽全力的！"},
                    },
                    //5
                    new String[][]{
                            new String[]{"6", "0", "-1"},
                            new String[]{"3", "1", "-1"},
                            new String[]{"0", "2", "-1"},
                            new String[]{"0", "李经理", "我的……不，我们的愿望就要达成了，谢谢你！我相信我们会成功的。"},
                    },
            },
            //14
            new String[][][]{
                    //0-14-0
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"1", "2", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //1
                    new String[][]{
                            new String[]{"0", "0", "-1"},
                            new String[]{"4", "0", "-1"},
                            new String[]{"8", "0", "-1"},
                            new String[]{"12", "0", "-1"},

                            new String[]{"0", "1", "-1"},
                            new String[]{"8", "2", "1"},
                            new String[]{"0", "董事长", "哈哈！！我们终于要干出一番事业了，让我们再回到乳制品界吧！哈哈哈哈！！！"},
                    },
            },
            //15
            new String[][][]{
                    //0
                    new String[][]{
                            new String[]{"2", "0", "-1"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //1
                    new String[][]{
                            new String[]{"2", "0", "-1"},
                            new String[]{"2", "1", "6"},
                            new String[]{"0", "浩民", "牧场的主角是乳牛……将管理牛的重任交给天航集团的出色员工吧！快快返回牧场吧！"},
                    },
            },
            //16
            new String[][][]{
                    //0-16-0
                    new String[][]{
                            new String[]{"2", "0", "-1"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //1
                    new String[][]{
                            new String[]{"2", "0", "-1"},
                            new String[]{"2", "1", "6"},
                            new String[]{"0", "浩民", "名声和信用是企业经营的基础！把天航集团交给你了！快点返回牧场。"},
                    },
            },
            //17
            new String[][][]{
                    //0-17-0
                    new String[][]{
                            new String[]{"2", "0", "-1"},
                            new String[]{"0", "1", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //1
                    new String[][]{
                            new String[]{"2", "0", "-1"},
                            new String[]{"2", "1", "6"},
                            new String[]{"0", "浩民", "再过十年这个牧场会是什么样子呢！负责天航集团该多好啊！"},
                    },
            },
            //18
            new String[][][]{
                    //0-18-0
                    new String[][]{
                            new String[]{"2", "0", "-1"},
                            new String[]{"6", "0", "-1"},
                            new String[]{"10", "0", "-1"},
                            new String[]{"14", "0", "-1"},

                            new String[]{"1", "2", "-1"},
                            new String[]{"0", "1", "1"},
                            new String[]{"0", "3", "1"},
                            new String[]{"5", "4", "1"},

                            new String[]{"0", "", ""},
                    },
                    //1
                    new String[][]{
                            new String[]{"2", "0", "-1"},
                            new String[]{"6", "0", "-1"},
                            new String[]{"10", "0", "-1"},
                            new String[]{"14", "0", "-1"},

                            new String[]{"1", "2", "-1"},
                            new String[]{"0", "1", "1"},
                            new String[]{"0", "3", "1"},
                            new String[]{"5", "4", "1"},

                            new String[]{"0", "", ""},
                    },
            },
            //19
            new String[][][]{
                    //0
                    new String[][]{
                            new String[]{"2", "0", "-1"},
                            new String[]{"6", "0", "-1"},
                            new String[]{"10", "0", "-1"},
                            new String[]{"14", "0", "-1"},

                            new String[]{"1", "2", "-1"},
                            new String[]{"0", "1", "1"},


                            new String[]{"0", "", ""},
                    },
                    //   1
                    new String[][]{
                            new String[]{"2", "0", "-1"},
                            new String[]{"6", "0", "-1"},
                            new String[]{"10", "0", "-1"},
                            new String[]{"14", "0", "-1"},

                            new String[]{"1", "2", "-1"},
                            new String[]{"0", "1", "1"},


                            new String[]{"0", "", ""},
                    },
            },
            //20
            new String[][][]{
                    //0-20-0
                    new String[][]{
                            new String[]{"1", "4", "0", "-1"},
                            new String[]{"0", "0", "0", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //       1
                    new String[][]{
                            new String[]{"1", "2", "-11", "-1"},
                            new String[]{"0", "0", "0", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //       2
                    new String[][]{
                            new String[]{"1", "4", "0", "0"},
                            new String[]{"1", "3", "11", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //      3
                    new String[][]{
                            new String[]{"1", "4", "0", "-1"},
                            new String[]{"1", "3", "15", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //       4
                    new String[][]{
                            new String[]{"1", "4", "0", "-1"},
                            new String[]{"1", "1", "0", "0"},
                            new String[]{"1", "特派专员", "1"},
                    },
                    //       5
                    new String[][]{
                            new String[]{"1", "4", "0", "7"},
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"0", "$", "2"},
                    },

            },
            //21
            new String[][][]{
                    //0
                    new String[][]{
                            new String[]{"1", "5", "0", "-1"},
                            new String[]{"0", "0", "0", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //       1
                    new String[][]{
                            new String[]{"1", "5", "0", "7"},
                            new String[]{"1", "1", "3", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //       2
                    new String[][]{
                            new String[]{"1", "0", "-1", "0"},
                            new String[]{"1", "1", "1", "-1"},
                            new String[]{"0", "", ""},
                    },
                    //        3
                    new String[][]{
                            new String[]{"1", "6", "0", "-1"},
                            new String[]{"1", "3", "0", "4"},
                            new String[]{"0", "李经理", "好像还没有全部回收地下市场流动的龙山乳业的股票？"},
                    },
                    //        4
                    new String[][]{
                            new String[]{"1", "6", "0", "7"},
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"1", "$", "……"},
                    },
                    //        5
                    new String[][]{
                            new String[]{"1", "6", "0", "-1"},
                            new String[]{"1", "3", "0", "4"},
                            new String[]{"0", "李经理", "大家都准备着复职，都很相信你的能力。"},
                    },
                    //        6
                    new String[][]{
                            new String[]{"1", "6", "0", "7"},
                            new String[]{"1", "0", "0", "-1"},
                            new String[]{"1", "$", "…"},
                    },
                    //        7
                    new String[][]{
                            new String[]{"1", "6", "0", "-1"},
                            new String[]{"1", "3", "0", "6"},
                            new String[]{"0", "李经理", "哎……我过多的表扬你了！也只能做到这里了。"},
                    },


            },
    };
}
