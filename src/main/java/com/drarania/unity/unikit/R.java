package com.drarania.unity.unikit;

public final class R {
    private R() {}

    public static final class string {
        public static int dp_name = 2131951854;
        private string() {}
    }

    public static final class layout {
        public static int ad_banner_layout = 2131558478;
        private layout() {}
    }

    public static final class id{
        public static int ad_banner_layout = 2131361886;
        private id() {}
    }

    public static final class dimen{
        public static int dp_negative_1 = 2131166120;

        public static int dp_negative_2 = 2131166122;

        public static int dp_negative_4 = 2131166125;

        public static int dp_negative_3 = 2131166124;

        public static int dp_negative_10 = 2131166121;

        public static int dp_negative_40 = 2131166126;

        public static int dp_1 = 2131165508;

        public static int dp_2 = 2131165623;

        public static int dp_3 = 2131165736;

        public static int dp_4 = 2131165848;

        public static int dp_5 = 2131165960;

        public static int dp_6 = 2131166073;

        public static int dp_7 = 2131166085;

        public static int dp_8 = 2131166096;

        public static int dp_9 = 2131166108;

        public static int dp_10 = 2131165509;

        public static int dp_12 = 2131165532;

        public static int dp_11 = 2131165521;

        public static int dp_13 = 2131165544;

        public static int dp_14 = 2131165555;

        public static int dp_15 = 2131165566;

        public static int dp_16 = 2131165577;

        public static int dp_17 = 2131165588;

        public static int dp_18 = 2131165599;

        public static int dp_19 = 2131165610;

        public static int dp_20 = 2131165624;

        public static int dp_22 = 2131165646;

        public static int dp_21 = 2131165635;

        public static int dp_23 = 2131165657;

        public static int dp_24 = 2131165668;

        public static int dp_25 = 2131165679;

        public static int dp_26 = 2131165690;

        public static int dp_27 = 2131165701;

        public static int dp_28 = 2131165712;

        public static int dp_29 = 2131165723;

        public static int dp_30 = 2131165737;

        public static int dp_31 = 2131165748;

        public static int dp_32 = 2131165759;

        public static int dp_33 = 2131165770;

        public static int dp_34 = 2131165781;

        public static int dp_35 = 2131165792;

        public static int dp_36 = 2131165803;

        public static int dp_37 = 2131165814;

        public static int dp_38 = 2131165825;

        public static int dp_39 = 2131165836;

        public static int dp_40 = 2131165849;

        public static int dp_42 = 2131165871;

        public static int dp_41 = 2131165860;

        public static int dp_43 = 2131165882;

        public static int dp_44 = 2131165893;

        public static int dp_45 = 2131165904;

        public static int dp_46 = 2131165915;

        public static int dp_47 = 2131165926;

        public static int dp_48 = 2131165937;

        public static int dp_49 = 2131165948;

        public static int dp_50 = 2131165961;

        public static int dp_51 = 2131165972;

        public static int dp_52 = 2131165983;

        public static int dp_53 = 2131165994;

        public static int dp_54 = 2131166005;

        public static int dp_55 = 2131166016;

        public static int dp_56 = 2131166027;

        public static int dp_57 = 2131166038;

        public static int dp_58 = 2131166049;

        public static int dp_59 = 2131166060;

        public static int dp_60 = 2131166074;

        public static int dp_61 = 2131166076;

        public static int dp_62 = 2131166077;

        public static int dp_63 = 2131166078;

        public static int dp_64 = 2131166079;

        public static int dp_65 = 2131166080;

        public static int dp_66 = 2131166081;

        public static int dp_67 = 2131166082;

        public static int dp_68 = 2131166083;

        public static int dp_69 = 2131166084;

        public static int dp_70 = 2131166086;

        public static int dp_71 = 2131166087;

        public static int dp_72 = 2131166088;

        public static int dp_73 = 2131166089;

        public static int dp_74 = 2131166090;

        public static int dp_75 = 2131166091;

        public static int dp_76 = 2131166092;

        public static int dp_77 = 2131166093;

        public static int dp_78 = 2131166094;

        public static int dp_79 = 2131166095;

        public static int dp_80 = 2131166097;

        public static int dp_81 = 2131166098;

        public static int dp_82 = 2131166099;

        public static int dp_83 = 2131166100;

        public static int dp_84 = 2131166101;

        public static int dp_85 = 2131166102;

        public static int dp_86 = 2131166103;

        public static int dp_87 = 2131166104;

        public static int dp_88 = 2131166105;

        public static int dp_89 = 2131166106;

        public static int dp_90 = 2131166109;

        public static int dp_91 = 2131166110;

        public static int dp_92 = 2131166111;

        public static int dp_93 = 2131166112;

        public static int dp_94 = 2131166113;

        public static int dp_95 = 2131166114;

        public static int dp_96 = 2131166115;

        public static int dp_97 = 2131166116;

        public static int dp_98 = 2131166117;

        public static int dp_99 = 2131166118;

        public static int dp_100 = 2131165510;

        public static int dp_101 = 2131165511;

        public static int dp_102 = 2131165512;

        public static int dp_103 = 2131165513;

        public static int dp_104 = 2131165514;

        public static int dp_105 = 2131165515;

        public static int dp_106 = 2131165516;

        public static int dp_107 = 2131165517;

        public static int dp_108 = 2131165518;

        public static int dp_109 = 2131165519;

        public static int dp_110 = 2131165522;

        public static int dp_111 = 2131165523;

        public static int dp_112 = 2131165524;

        public static int dp_113 = 2131165525;

        public static int dp_114 = 2131165526;

        public static int dp_115 = 2131165527;

        public static int dp_116 = 2131165528;

        public static int dp_117 = 2131165529;

        public static int dp_118 = 2131165530;

        public static int dp_119 = 2131165531;

        public static int dp_120 = 2131165533;

        public static int dp_121 = 2131165534;

        public static int dp_122 = 2131165535;

        public static int dp_123 = 2131165536;

        public static int dp_124 = 2131165537;

        public static int dp_125 = 2131165538;

        public static int dp_126 = 2131165539;

        public static int dp_127 = 2131165540;

        public static int dp_128 = 2131165541;

        public static int dp_129 = 2131165543;

        public static int dp_130 = 2131165545;

        public static int dp_131 = 2131165546;

        public static int dp_132 = 2131165547;

        public static int dp_133 = 2131165548;

        public static int dp_134 = 2131165549;

        public static int dp_135 = 2131165550;

        public static int dp_136 = 2131165551;

        public static int dp_137 = 2131165552;

        public static int dp_138 = 2131165553;

        public static int dp_139 = 2131165554;

        public static int dp_140 = 2131165556;

        public static int dp_141 = 2131165557;

        public static int dp_142 = 2131165558;

        public static int dp_143 = 2131165559;

        public static int dp_144 = 2131165560;

        public static int dp_145 = 2131165561;

        public static int dp_146 = 2131165562;

        public static int dp_147 = 2131165563;

        public static int dp_148 = 2131165564;

        public static int dp_149 = 2131165565;

        public static int dp_150 = 2131165567;

        public static int dp_151 = 2131165568;

        public static int dp_152 = 2131165569;

        public static int dp_153 = 2131165570;

        public static int dp_154 = 2131165571;

        public static int dp_155 = 2131165572;

        public static int dp_156 = 2131165573;

        public static int dp_157 = 2131165574;

        public static int dp_158 = 2131165575;

        public static int dp_159 = 2131165576;

        public static int dp_160 = 2131165578;

        public static int dp_161 = 2131165579;

        public static int dp_162 = 2131165580;

        public static int dp_163 = 2131165581;

        public static int dp_164 = 2131165582;

        public static int dp_165 = 2131165583;

        public static int dp_166 = 2131165584;

        public static int dp_167 = 2131165585;

        public static int dp_168 = 2131165586;

        public static int dp_169 = 2131165587;

        public static int dp_170 = 2131165589;

        public static int dp_171 = 2131165590;

        public static int dp_172 = 2131165591;

        public static int dp_173 = 2131165592;

        public static int dp_174 = 2131165593;

        public static int dp_175 = 2131165594;

        public static int dp_176 = 2131165595;

        public static int dp_177 = 2131165596;

        public static int dp_178 = 2131165597;

        public static int dp_179 = 2131165598;

        public static int dp_180 = 2131165600;

        public static int dp_181 = 2131165601;

        public static int dp_182 = 2131165602;

        public static int dp_183 = 2131165603;

        public static int dp_184 = 2131165604;

        public static int dp_185 = 2131165605;

        public static int dp_186 = 2131165606;

        public static int dp_187 = 2131165607;

        public static int dp_188 = 2131165608;

        public static int dp_189 = 2131165609;

        public static int dp_190 = 2131165611;

        public static int dp_191 = 2131165612;

        public static int dp_192 = 2131165613;

        public static int dp_193 = 2131165614;

        public static int dp_194 = 2131165615;

        public static int dp_195 = 2131165616;

        public static int dp_196 = 2131165617;

        public static int dp_197 = 2131165618;

        public static int dp_198 = 2131165619;

        public static int dp_199 = 2131165620;

        public static int dp_200 = 2131165625;

        public static int dp_201 = 2131165626;

        public static int dp_202 = 2131165627;

        public static int dp_203 = 2131165628;

        public static int dp_204 = 2131165629;

        public static int dp_205 = 2131165630;

        public static int dp_206 = 2131165631;

        public static int dp_207 = 2131165632;

        public static int dp_208 = 2131165633;

        public static int dp_209 = 2131165634;

        public static int dp_210 = 2131165636;

        public static int dp_211 = 2131165637;

        public static int dp_212 = 2131165638;

        public static int dp_213 = 2131165639;

        public static int dp_214 = 2131165640;

        public static int dp_215 = 2131165641;

        public static int dp_216 = 2131165642;

        public static int dp_217 = 2131165643;

        public static int dp_218 = 2131165644;

        public static int dp_219 = 2131165645;

        public static int dp_220 = 2131165647;

        public static int dp_221 = 2131165648;

        public static int dp_222 = 2131165649;

        public static int dp_223 = 2131165650;

        public static int dp_224 = 2131165651;

        public static int dp_225 = 2131165652;

        public static int dp_226 = 2131165653;

        public static int dp_227 = 2131165654;

        public static int dp_228 = 2131165655;

        public static int dp_229 = 2131165656;

        public static int dp_230 = 2131165658;

        public static int dp_231 = 2131165659;

        public static int dp_232 = 2131165660;

        public static int dp_233 = 2131165661;

        public static int dp_234 = 2131165662;

        public static int dp_235 = 2131165663;

        public static int dp_236 = 2131165664;

        public static int dp_237 = 2131165665;

        public static int dp_238 = 2131165666;

        public static int dp_239 = 2131165667;

        public static int dp_240 = 2131165669;

        public static int dp_241 = 2131165670;

        public static int dp_242 = 2131165671;

        public static int dp_243 = 2131165672;

        public static int dp_244 = 2131165673;

        public static int dp_245 = 2131165674;

        public static int dp_246 = 2131165675;

        public static int dp_247 = 2131165676;

        public static int dp_248 = 2131165677;

        public static int dp_249 = 2131165678;

        public static int dp_250 = 2131165680;

        public static int dp_251 = 2131165681;

        public static int dp_252 = 2131165682;

        public static int dp_253 = 2131165683;

        public static int dp_254 = 2131165684;

        public static int dp_255 = 2131165685;

        public static int dp_256 = 2131165686;

        public static int dp_257 = 2131165687;

        public static int dp_258 = 2131165688;

        public static int dp_259 = 2131165689;

        public static int dp_260 = 2131165691;

        public static int dp_261 = 2131165692;

        public static int dp_262 = 2131165693;

        public static int dp_263 = 2131165694;

        public static int dp_264 = 2131165695;

        public static int dp_265 = 2131165696;

        public static int dp_266 = 2131165697;

        public static int dp_267 = 2131165698;

        public static int dp_268 = 2131165699;

        public static int dp_269 = 2131165700;

        public static int dp_270 = 2131165702;

        public static int dp_271 = 2131165703;

        public static int dp_272 = 2131165704;

        public static int dp_273 = 2131165705;

        public static int dp_274 = 2131165706;

        public static int dp_275 = 2131165707;

        public static int dp_276 = 2131165708;

        public static int dp_277 = 2131165709;

        public static int dp_278 = 2131165710;

        public static int dp_279 = 2131165711;

        public static int dp_280 = 2131165713;

        public static int dp_281 = 2131165714;

        public static int dp_282 = 2131165715;

        public static int dp_283 = 2131165716;

        public static int dp_284 = 2131165717;

        public static int dp_285 = 2131165718;

        public static int dp_286 = 2131165719;

        public static int dp_287 = 2131165720;

        public static int dp_288 = 2131165721;

        public static int dp_289 = 2131165722;

        public static int dp_290 = 2131165724;

        public static int dp_291 = 2131165725;

        public static int dp_292 = 2131165726;

        public static int dp_293 = 2131165727;

        public static int dp_294 = 2131165728;

        public static int dp_295 = 2131165729;

        public static int dp_296 = 2131165730;

        public static int dp_297 = 2131165731;

        public static int dp_298 = 2131165732;

        public static int dp_299 = 2131165733;

        public static int dp_300 = 2131165738;

        public static int dp_301 = 2131165739;

        public static int dp_302 = 2131165740;

        public static int dp_303 = 2131165741;

        public static int dp_304 = 2131165742;

        public static int dp_305 = 2131165743;

        public static int dp_306 = 2131165744;

        public static int dp_307 = 2131165745;

        public static int dp_308 = 2131165746;

        public static int dp_309 = 2131165747;

        public static int dp_310 = 2131165749;

        public static int dp_311 = 2131165750;

        public static int dp_312 = 2131165751;

        public static int dp_313 = 2131165752;

        public static int dp_314 = 2131165753;

        public static int dp_315 = 2131165754;

        public static int dp_316 = 2131165755;

        public static int dp_317 = 2131165756;

        public static int dp_318 = 2131165757;

        public static int dp_319 = 2131165758;

        public static int dp_320 = 2131165760;

        public static int dp_321 = 2131165761;

        public static int dp_322 = 2131165762;

        public static int dp_323 = 2131165763;

        public static int dp_324 = 2131165764;

        public static int dp_325 = 2131165765;

        public static int dp_326 = 2131165766;

        public static int dp_327 = 2131165767;

        public static int dp_328 = 2131165768;

        public static int dp_329 = 2131165769;

        public static int dp_330 = 2131165771;

        public static int dp_331 = 2131165772;

        public static int dp_332 = 2131165773;

        public static int dp_333 = 2131165774;

        public static int dp_334 = 2131165775;

        public static int dp_335 = 2131165776;

        public static int dp_336 = 2131165777;

        public static int dp_337 = 2131165778;

        public static int dp_338 = 2131165779;

        public static int dp_339 = 2131165780;

        public static int dp_340 = 2131165782;

        public static int dp_341 = 2131165783;

        public static int dp_342 = 2131165784;

        public static int dp_343 = 2131165785;

        public static int dp_344 = 2131165786;

        public static int dp_345 = 2131165787;

        public static int dp_346 = 2131165788;

        public static int dp_347 = 2131165789;

        public static int dp_348 = 2131165790;

        public static int dp_349 = 2131165791;

        public static int dp_350 = 2131165793;

        public static int dp_351 = 2131165794;

        public static int dp_352 = 2131165795;

        public static int dp_353 = 2131165796;

        public static int dp_354 = 2131165797;

        public static int dp_355 = 2131165798;

        public static int dp_356 = 2131165799;

        public static int dp_357 = 2131165800;

        public static int dp_358 = 2131165801;

        public static int dp_359 = 2131165802;

        public static int dp_360 = 2131165804;

        public static int dp_361 = 2131165805;

        public static int dp_362 = 2131165806;

        public static int dp_363 = 2131165807;

        public static int dp_364 = 2131165808;

        public static int dp_365 = 2131165809;

        public static int dp_366 = 2131165810;

        public static int dp_367 = 2131165811;

        public static int dp_368 = 2131165812;

        public static int dp_369 = 2131165813;

        public static int dp_370 = 2131165815;

        public static int dp_371 = 2131165816;

        public static int dp_372 = 2131165817;

        public static int dp_373 = 2131165818;

        public static int dp_374 = 2131165819;

        public static int dp_375 = 2131165820;

        public static int dp_376 = 2131165821;

        public static int dp_377 = 2131165822;

        public static int dp_378 = 2131165823;

        public static int dp_379 = 2131165824;

        public static int dp_380 = 2131165826;

        public static int dp_381 = 2131165827;

        public static int dp_382 = 2131165828;

        public static int dp_383 = 2131165829;

        public static int dp_384 = 2131165830;

        public static int dp_385 = 2131165831;

        public static int dp_386 = 2131165832;

        public static int dp_387 = 2131165833;

        public static int dp_388 = 2131165834;

        public static int dp_389 = 2131165835;

        public static int dp_390 = 2131165837;

        public static int dp_391 = 2131165838;

        public static int dp_392 = 2131165839;

        public static int dp_393 = 2131165840;

        public static int dp_394 = 2131165841;

        public static int dp_395 = 2131165842;

        public static int dp_396 = 2131165843;

        public static int dp_397 = 2131165844;

        public static int dp_398 = 2131165845;

        public static int dp_399 = 2131165846;

        public static int dp_400 = 2131165850;

        public static int dp_401 = 2131165851;

        public static int dp_402 = 2131165852;

        public static int dp_403 = 2131165853;

        public static int dp_404 = 2131165854;

        public static int dp_405 = 2131165855;

        public static int dp_406 = 2131165856;

        public static int dp_407 = 2131165857;

        public static int dp_408 = 2131165858;

        public static int dp_409 = 2131165859;

        public static int dp_410 = 2131165861;

        public static int dp_411 = 2131165862;

        public static int dp_412 = 2131165863;

        public static int dp_413 = 2131165864;

        public static int dp_414 = 2131165865;

        public static int dp_415 = 2131165866;

        public static int dp_416 = 2131165867;

        public static int dp_417 = 2131165868;

        public static int dp_418 = 2131165869;

        public static int dp_419 = 2131165870;

        public static int dp_420 = 2131165872;

        public static int dp_421 = 2131165873;

        public static int dp_422 = 2131165874;

        public static int dp_423 = 2131165875;

        public static int dp_424 = 2131165876;

        public static int dp_425 = 2131165877;

        public static int dp_426 = 2131165878;

        public static int dp_427 = 2131165879;

        public static int dp_428 = 2131165880;

        public static int dp_429 = 2131165881;

        public static int dp_430 = 2131165883;

        public static int dp_431 = 2131165884;

        public static int dp_432 = 2131165885;

        public static int dp_433 = 2131165886;

        public static int dp_434 = 2131165887;

        public static int dp_435 = 2131165888;

        public static int dp_436 = 2131165889;

        public static int dp_437 = 2131165890;

        public static int dp_438 = 2131165891;

        public static int dp_439 = 2131165892;

        public static int dp_440 = 2131165894;

        public static int dp_441 = 2131165895;

        public static int dp_442 = 2131165896;

        public static int dp_443 = 2131165897;

        public static int dp_444 = 2131165898;

        public static int dp_445 = 2131165899;

        public static int dp_446 = 2131165900;

        public static int dp_447 = 2131165901;

        public static int dp_448 = 2131165902;

        public static int dp_449 = 2131165903;

        public static int dp_450 = 2131165905;

        public static int dp_451 = 2131165906;

        public static int dp_452 = 2131165907;

        public static int dp_453 = 2131165908;

        public static int dp_454 = 2131165909;

        public static int dp_455 = 2131165910;

        public static int dp_456 = 2131165911;

        public static int dp_457 = 2131165912;

        public static int dp_458 = 2131165913;

        public static int dp_459 = 2131165914;

        public static int dp_460 = 2131165916;

        public static int dp_461 = 2131165917;

        public static int dp_462 = 2131165918;

        public static int dp_463 = 2131165919;

        public static int dp_464 = 2131165920;

        public static int dp_465 = 2131165921;

        public static int dp_466 = 2131165922;

        public static int dp_467 = 2131165923;

        public static int dp_468 = 2131165924;

        public static int dp_469 = 2131165925;

        public static int dp_470 = 2131165927;

        public static int dp_471 = 2131165928;

        public static int dp_472 = 2131165929;

        public static int dp_473 = 2131165930;

        public static int dp_474 = 2131165931;

        public static int dp_475 = 2131165932;

        public static int dp_476 = 2131165933;

        public static int dp_477 = 2131165934;

        public static int dp_478 = 2131165935;

        public static int dp_479 = 2131165936;

        public static int dp_480 = 2131165938;

        public static int dp_481 = 2131165939;

        public static int dp_482 = 2131165940;

        public static int dp_483 = 2131165941;

        public static int dp_484 = 2131165942;

        public static int dp_485 = 2131165943;

        public static int dp_486 = 2131165944;

        public static int dp_487 = 2131165945;

        public static int dp_488 = 2131165946;

        public static int dp_489 = 2131165947;

        public static int dp_490 = 2131165949;

        public static int dp_491 = 2131165950;

        public static int dp_492 = 2131165951;

        public static int dp_493 = 2131165952;

        public static int dp_494 = 2131165953;

        public static int dp_495 = 2131165954;

        public static int dp_496 = 2131165955;

        public static int dp_497 = 2131165956;

        public static int dp_498 = 2131165957;

        public static int dp_499 = 2131165958;

        public static int dp_500 = 2131165962;

        public static int dp_501 = 2131165963;

        public static int dp_502 = 2131165964;

        public static int dp_503 = 2131165965;

        public static int dp_504 = 2131165966;

        public static int dp_505 = 2131165967;

        public static int dp_506 = 2131165968;

        public static int dp_507 = 2131165969;

        public static int dp_508 = 2131165970;

        public static int dp_509 = 2131165971;

        public static int dp_510 = 2131165973;

        public static int dp_511 = 2131165974;

        public static int dp_512 = 2131165975;

        public static int dp_513 = 2131165976;

        public static int dp_514 = 2131165977;

        public static int dp_515 = 2131165978;

        public static int dp_516 = 2131165979;

        public static int dp_517 = 2131165980;

        public static int dp_518 = 2131165981;

        public static int dp_519 = 2131165982;

        public static int dp_520 = 2131165984;

        public static int dp_521 = 2131165985;

        public static int dp_522 = 2131165986;

        public static int dp_523 = 2131165987;

        public static int dp_524 = 2131165988;

        public static int dp_525 = 2131165989;

        public static int dp_526 = 2131165990;

        public static int dp_527 = 2131165991;

        public static int dp_528 = 2131165992;

        public static int dp_529 = 2131165993;

        public static int dp_530 = 2131165995;

        public static int dp_531 = 2131165996;

        public static int dp_532 = 2131165997;

        public static int dp_533 = 2131165998;

        public static int dp_534 = 2131165999;

        public static int dp_535 = 2131166000;

        public static int dp_536 = 2131166001;

        public static int dp_537 = 2131166002;

        public static int dp_538 = 2131166003;

        public static int dp_539 = 2131166004;

        public static int dp_540 = 2131166006;

        public static int dp_541 = 2131166007;

        public static int dp_542 = 2131166008;

        public static int dp_543 = 2131166009;

        public static int dp_544 = 2131166010;

        public static int dp_545 = 2131166011;

        public static int dp_546 = 2131166012;

        public static int dp_547 = 2131166013;

        public static int dp_548 = 2131166014;

        public static int dp_549 = 2131166015;

        public static int dp_550 = 2131166017;

        public static int dp_551 = 2131166018;

        public static int dp_552 = 2131166019;

        public static int dp_553 = 2131166020;

        public static int dp_554 = 2131166021;

        public static int dp_555 = 2131166022;

        public static int dp_556 = 2131166023;

        public static int dp_557 = 2131166024;

        public static int dp_558 = 2131166025;

        public static int dp_559 = 2131166026;

        public static int dp_560 = 2131166028;

        public static int dp_561 = 2131166029;

        public static int dp_562 = 2131166030;

        public static int dp_563 = 2131166031;

        public static int dp_564 = 2131166032;

        public static int dp_565 = 2131166033;

        public static int dp_566 = 2131166034;

        public static int dp_567 = 2131166035;

        public static int dp_568 = 2131166036;

        public static int dp_569 = 2131166037;

        public static int dp_570 = 2131166039;

        public static int dp_571 = 2131166040;

        public static int dp_572 = 2131166041;

        public static int dp_573 = 2131166042;

        public static int dp_574 = 2131166043;

        public static int dp_575 = 2131166044;

        public static int dp_576 = 2131166045;

        public static int dp_577 = 2131166046;

        public static int dp_578 = 2131166047;

        public static int dp_579 = 2131166048;

        public static int dp_580 = 2131166050;

        public static int dp_581 = 2131166051;

        public static int dp_582 = 2131166052;

        public static int dp_583 = 2131166053;

        public static int dp_584 = 2131166054;

        public static int dp_585 = 2131166055;

        public static int dp_586 = 2131166056;

        public static int dp_587 = 2131166057;

        public static int dp_588 = 2131166058;

        public static int dp_589 = 2131166059;

        public static int dp_590 = 2131166061;

        public static int dp_591 = 2131166062;

        public static int dp_592 = 2131166063;

        public static int dp_593 = 2131166064;

        public static int dp_594 = 2131166065;

        public static int dp_595 = 2131166066;

        public static int dp_596 = 2131166067;

        public static int dp_597 = 2131166068;

        public static int dp_598 = 2131166069;

        public static int dp_599 = 2131166070;

        public static int dp_600 = 2131166075;

        public static int dp_0_33f = 2131165504;

        public static int dp_0_5f = 2131165505;

        public static int dp_0_67f = 2131165506;

        public static int dp_0_8f = 2131165507;

        public static int dp_2_3 = 2131165735;

        public static int dp_1_5f = 2131165622;

        public static int dp_3_5f = 2131165847;

        public static int dp_4_5f = 2131165959;

        public static int dp_5_3f = 2131166071;

        public static int dp_5_5f = 2131166072;

        public static int dp_8_4 = 2131166107;

        public static int dp_9_4 = 2131166119;

        public static int dp_10_7f = 2131165520;

        public static int dp_negative_20 = 2131166123;

        public static int dp_1280 = 2131165542;

        public static int dp_negative_680 = 2131166128;

        private dimen() {}
    }
}
