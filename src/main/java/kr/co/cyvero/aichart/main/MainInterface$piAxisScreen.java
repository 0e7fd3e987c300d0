package kr.co.cyvero.aichart.main;
